/*
 * Drives the bookmark list from a loading resource: it shows loading, empty or content, and shows
 * a toast on failure.
 */
package app.framework.common.ui.reader_group

import app.bookstore.model.BookmarkItem
import state.LoadState
import state.Resource
import util.ToastUtil

class EnsureSubscribeBookmark(private val fragment: WelvaNoFragment) :
    Function1<Resource<List<BookmarkItem>>?, Unit> {
    override fun invoke(p1: Resource<List<BookmarkItem>>?) {
        // The `!!` throws on a null resource.
        when (val loadState = p1!!.state) {
            LoadState.Success -> {
                // The list data is handed to the adapter before the content view is shown.
                fragment.mBookmarkAdapter.setNewData(p1.data)
                fragment.mBookmarkStateHelper.showContent()
            }

            LoadState.Loading -> {
                fragment.mBookmarkStateHelper.showLoading()
            }

            LoadState.Empty -> {
                fragment.mBookmarkStateHelper.showEmpty()
            }

            is LoadState.Failure -> {
                // A failure only shows a toast and leaves the state helper showing whatever it
                // showed before. States not listed are ignored.
                ToastUtil.show(
                    fragment.requireContext(), util.Errors.errorMessage(
                        fragment.requireContext(),
                        loadState.message,
                        loadState.code
                    )
                )
            }

            else -> {}
        }
    }
}
