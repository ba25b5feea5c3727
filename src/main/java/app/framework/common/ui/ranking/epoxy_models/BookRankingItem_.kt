package app.framework.common.ui.ranking.epoxy_models

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R
import model.Book
import model.TopRanking

/** A book row of a ranking list ([BookRankingItem]); it takes the whole row. */
class BookRankingItem_ : EpoxyModel<BookRankingItem>() {
    private lateinit var book: Book
    private lateinit var topRanking: TopRanking
    private var listener: ((Book, TopRanking) -> Unit)? = null

    fun book(book: Book) = apply { this.book = book }

    fun topRanking(topRanking: TopRanking) = apply { this.topRanking = topRanking }

    fun listener(listener: (Book, TopRanking) -> Unit) = apply { this.listener = listener }

    override fun getDefaultLayout(): Int = 0

    override fun getViewType(): Int = R.id.store_model_ranking_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun buildView(parent: ViewGroup): View = BookRankingItem(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: BookRankingItem) {
        view.book = book
        view.topRanking = topRanking
        view.listener = listener
        view.render()
    }

    override fun equals(other: Any?) =
        other is BookRankingItem_ && super.equals(other) && other.book == book && other.topRanking == topRanking
    override fun hashCode() = 31 * (31 * super.hashCode() + book.hashCode()) + topRanking.hashCode()
}
