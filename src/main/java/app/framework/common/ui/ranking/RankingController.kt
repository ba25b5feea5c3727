/*
 * Builds the right-hand ranking models from two inputs pushed by the fragment: a title through
 * setRightTitleView and books through setBooks. Each input triggers a rebuild. buildModels draws
 * nothing until a title has arrived. It then adds the title row followed by one full-width row per
 * book, in list order.
 */
package app.framework.common.ui.ranking

import app.bookstore.model.Book
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.ranking.epoxy_models.BookRankingNewItem_
import app.framework.common.ui.ranking.epoxy_models.RankingTitleItem_
import com.airbnb.epoxy.EpoxyController
import model.TopRanking

/**
 * The right side of the ranking page: the picked list's title (with its other lists to switch to
 * as the subtitle) and its books.
 */
class RankingController : EpoxyController() {

    var listener: EpoxyOnItemClickListener? = null
    var switchListener: (() -> Unit)? = null
    private var topRanking: TopRanking? = null
    private var rankId = ""
    private var books: List<Book> = emptyList()

    init {
        // Matches the span count of the fragment's grid.
        spanCount = HomeController.SPAN_COUNT
    }

    fun setRightTitleView(topRanking: TopRanking) {
        this.topRanking = topRanking
        requestModelBuild()
    }

    fun setBooks(rankId: String, books: List<Book>) {
        this.rankId = rankId
        this.books = books
        requestModelBuild()
    }

    override fun buildModels() {
        // Books set before any title are kept but not shown.
        val ranking = topRanking ?: return
        RankingTitleItem_().topRanking(ranking).listener { switchListener?.invoke() }
            .id("ranking_title", ranking.title + ":" + ranking.subtitle).addTo(this)
        // Ranks start at 0: the first book gets rank 0.
        books.forEachIndexed { rank, book ->
            BookRankingNewItem_().book(book).rank(rank)
                .listener { b, _ -> listener?.onClick(1, Pair(b.id.toString(), ranking), rankId, null) }
                .mFlItemClick { tag -> listener?.onClick(8, Pair(tag, book.sectionId.toString()), rankId, null) }
                .id("ranking_book", book.id.toLong()).addTo(this)
        }
    }
}
