package app.framework.common.ui.search.result

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.framework.common.ui.home.epoxy_models.showBook
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A book found, one to a row, [rank] its place in the results. A click hands on the book and its
 * place (ClickDispatchListener case 24); a tap on its genre hands on the genre and the book's id
 * (DispatchClickListener case 2).
 */
class SearchResultItem(
    val book: Book,
    val rank: Int,
    val listener: ((Book, Int) -> Unit)?,
    val flItemClick: ((String, String) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("result", book.id.toLong())
    }

    // Drawn again when its book or place changes under the same id (a later search that finds it again).
    override fun equals(other: Any?) = super.equals(other) && other is SearchResultItem && other.book == book && other.rank == rank

    override fun hashCode() = 31 * super.hashCode() + book.hashCode()

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener?.invoke(book, rank) }
        storeItemBookCategoryName.setOnClickListener { flItemClick?.invoke(book.category, book.id.toString()) }
    }
}
