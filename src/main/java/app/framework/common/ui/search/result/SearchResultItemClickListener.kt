/*
 * Handles a click on a book in the fragment's empty-result recommendation list. It builds pager
 * info from the clicked book's id and each recommended book's cover, id and score, caches it under
 * the fragment's sourceId, and then opens the book detail screen for that book.
 */
package app.framework.common.ui.search.result

import android.view.View
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.RecommendCache as BookDetailCache
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.bookstore.model.Book
import app.bookstore.model.BookDetailTopBook
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.Recommend

class SearchResultItemClickListener(
    private val fragment: SearchResultFragment,
    private val recommendData: Recommend
) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter item at position must be a Book, or the cast fails.
        val info = BookDetailViewPagerInfo(
            (fragment.emptyRecommendAdapter.data[position] as Book).id.toString(),
            recommendData.data.map {
                BookDetailTopBook(
                    vert = it.cover?.url.orEmpty(), id = it.id, score = it.score
                )
            })
        // The cache is filled before the activity starts, keyed by the same sourceId that is
        // passed to start.
        BookDetailCache.put(fragment.sourceId, info)

        BookDetailActivity.start(
            fragment.requireContext(),
            (fragment.emptyRecommendAdapter.data[position] as Book).id.toString(),
            source = "search",
            sourceId = fragment.sourceId.toInt()
        )
    }
}
