/*
 * Handles a tap on a recommended book. It takes the book at that position from the Recommend it
 * was built with and opens the book's detail page, passing the book id as a string, the
 * download_list source and the recommendation's id.
 */
package app.framework.common.ui.download.manage

import android.view.View
import app.bookstore.model.Recommend
import app.framework.common.ui.bookdetail.BookDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter

/** Opens the detail page of a book recommended under the empty download list. */
class EmptyRecommendClick(
    private val fragment: ChapterDownloadManageFragment,
    private val recommend: Recommend
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes recommend.data, so the adapter must show that same list in the same
        // order.
        val book = recommend.data[position]
        BookDetailActivity.start(fragment.requireContext(), book.bookId.toString(), "download_list", recommend.id)
    }
}
