package app.framework.common.ui.genre.more

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.framework.common.ui.home.epoxy_models.showBook
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A book of a genre's list, one to a row. A click hands the book on (EpoxyClickHandler case 4);
 * a tap on its genre hands on the genre and the book's id (MoreClickListener's store case).
 */
class BookGenreListItem(
    val book: Book,
    val listener: ((Book) -> Unit)?,
    val onGenreClick: ((String, String) -> Unit)? = null
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("genre", book.id.toLong())
    }

    // Drawn again when its book changes under the same id (a pull's answer).
    override fun equals(other: Any?) = super.equals(other) && other is BookGenreListItem && other.book == book

    override fun hashCode() = 31 * super.hashCode() + book.hashCode()

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener?.invoke(book) }
        storeItemBookCategoryName.setOnClickListener(MoreClickListener(MoreClickListener.KIND_STORE_HOME_GENRE, this@BookGenreListItem, book.category))
    }
}
