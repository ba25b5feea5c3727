package app.framework.common.ui.home

import androidx.fragment.app.Fragment
import app.bookstore.model.Banner
import app.bookstore.model.BookDetailTopBook
import app.bookstore.model.BookDetailViewPagerInfo
import app.bookstore.model.StoreRecommend
import app.framework.common.ui.bookdetail.RecommendCache
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.tag.TagBookListActivity
import app.ui.navigation.UrlRouter

/**
 * The book cards of the store's lists that have no click listener of their own (tag, genre,
 * ranking, sub-recommend, discount, home "more" and channel lists): a card (click type 1, data Pair(bookId, _)) opens the book's detail page with
 * [source] as its source page; a section title's "More" (click type 0, data its link) or a section's banner (click type 7, a Banner) opens the link; a section's top tag (click type 8,
 * Pair(tag, section id)) opens the tag's books.
 */
class BookClickListener(private val fragment: Fragment, private val source: String) : EpoxyOnItemClickListener {
    override fun onClick(type: Int, data: Any?, posId: String?, itemSensorData: ItemSensorData?) {
        if (type == 0 && data is String) UrlRouter().openUrl(fragment.requireContext(), data, source)
        if (type == 7 && data is Banner) UrlRouter().openUrl(fragment.requireContext(), data.url, source)
        if (type == 8 && data is Pair<*, *>) TagBookListActivity.TagBookNavigator.navigateToTagBooks(fragment.requireContext(), data.first as String, data.second as String)
        val bookId = (data as? Pair<*, *>)?.first as? String ?: return
        if (type == 1) {
            // The page shows the card's section at its top (none for a list of books alone), as the store tab's cards do.
            val books = ((data as Pair<*, *>).second as? StoreRecommend)?.books.orEmpty()
            if (books.isEmpty()) return BookDetailActivity.BookDetailNavigator.open(fragment.requireContext(), bookId, source, 0)
            RecommendCache.put(posId.orEmpty(), BookDetailViewPagerInfo(bookId, books.map { BookDetailTopBook(it.cover?.url.orEmpty(), it.id, it.score) }))
            BookDetailActivity.BookDetailNavigator.open(fragment.requireContext(), bookId, source, posId?.toIntOrNull() ?: 0)
        }
    }
}
