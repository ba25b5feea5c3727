/*
 * Turns the catalog resource into the chapter list view. On success, a pending buy flag takes
 * priority: it is cleared and the reader activity is started instead of filling the list.
 * Otherwise, an empty list shows the empty state. A non-empty list configures the adapter, writes
 * the chapter count, selects the current chapter and marks the fragment for update. Loading and
 * Failure only switch the state helper, and Empty changes nothing.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.reader.ReaderActivity
import com.novelwolf.app.R
import datasource.ReaderDataSource
import app.framework.common.ui.reader.mBookIndexStateHelper
import com.elritix.data.network.model.SimpleChapterModel
import state.LoadState
import state.Resource

class EnsureSubscribeCatalog(private val fragment: WelvaNoFragment) :
    Function1<Resource<List<SimpleChapterModel>>?, Unit> {
    override fun invoke(p1: Resource<List<SimpleChapterModel>>?) {
        // The `!!` throws on a null resource.
        when (p1!!.state) {
            LoadState.Success -> {
                // `isBuyEnabled` is used once: it is reset before the activity starts, so the next
                // Success fills the catalog.
                if (fragment.isBuyEnabled) {
                    fragment.isBuyEnabled = false
                    ReaderActivity.start(
                        fragment.requireContext(), fragment.bookId
                    )
                } else {
                    val catalogs = p1.data
                    // Both null data and a list with no chapters fall into the empty state.
                    if (catalogs.isNullOrEmpty()) {
                        fragment.mBookIndexStateHelper.showEmpty()
                    } else {
                        fragment.mBookIndexStateHelper.showContent()
                        // The night and horizontal flags come from the helper's data source and
                        // are set before `setCatalog`; horizontal is true only for a
                        // `ReaderDataSource`.
                        fragment.mAdapter.apply {
                            isNight = fragment.readerTracker.helper.dataSource.isNight()
                            isHorizontal = fragment.readerTracker.helper.dataSource is ReaderDataSource
                            setCatalog(catalogs)
                        }
                        // The count is passed as a string, so 120 chapters fill the pattern with
                        // "120".
                        fragment.mBinding.chaptersTotalDes.text =
                            String.format(
                                fragment.getString(R.string.reader_catalog_chapters_total_des),
                                catalogs.size.toString()
                            )
                        // 选中当前阅读章节
                        val selection = fragment.findChapterIndex(fragment.bookReaderViewModel.currentChapter.id)
                        fragment.mBinding.readerCatalog.setSelection(selection)
                        // `needsUpdate` is set only after a non-empty catalog has been shown.
                        fragment.needsUpdate = true
                    }
                }
            }

            LoadState.Loading -> {
                fragment.mBookIndexStateHelper.showLoading()
            }

            // Empty leaves the state helper untouched, so the previous view stays.
            LoadState.Empty -> {


            }

            is LoadState.Failure -> {
                fragment.mBookIndexStateHelper.showError()
            }

            else -> {}
        }
    }
}
