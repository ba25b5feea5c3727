/*
 * Describes one ranking book row to Epoxy. Chained setters fill in the book, its rank and two
 * callbacks. Epoxy then makes the view in code through buildView instead of inflating a layout,
 * and bind copies the fields onto the view before calling render.
 */
package app.framework.common.ui.ranking.epoxy_models

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R
import model.Book

/** A book row of a ranking list ([BookRankingNewItem]) at its place [rank] (from 0); it takes the whole row. */
class BookRankingNewItem_ : EpoxyModel<BookRankingNewItem>() {
    /**
     * Must be set before Epoxy binds or compares the model; otherwise reading it throws.
     */
    private lateinit var book: Book
    private var rank = 0
    private var listener: ((Book, Int) -> Unit)? = null
    private var tagClick: ((String) -> Unit)? = null

    fun book(book: Book) = apply { this.book = book }

    fun rank(rank: Int) = apply { this.rank = rank }

    fun listener(listener: (Book, Int) -> Unit) = apply { this.listener = listener }

    fun mFlItemClick(tagClick: (String) -> Unit) = apply { this.tagClick = tagClick }

    /**
     * No layout resource, because buildView makes the view.
     */
    override fun getDefaultLayout(): Int = 0

    /**
     * The view type comes from an id resource, since there is no layout to take it from.
     */
    override fun getViewType(): Int = R.id.store_model_ranking_book

    /**
     * Takes every span, so each book fills a whole row.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun buildView(parent: ViewGroup): View = BookRankingNewItem(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: BookRankingNewItem) {
        view.book = book
        view.rank = rank
        view.listener = listener
        view.mFlItemClick = tagClick
        view.render()
    }

    /**
     * Compares the book and the rank only; a rebuild that changes only the callbacks counts as
     * unchanged and does not rebind.
     */
    override fun equals(other: Any?) =
        other is BookRankingNewItem_ && super.equals(other) && other.book == book && other.rank == rank
    override fun hashCode() = 31 * (31 * super.hashCode() + book.hashCode()) + rank
}
