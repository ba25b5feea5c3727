package app.framework.common.ui.search

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.framework.common.ui.home.epoxy_models.showBook
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/** A book found by its name, one to a row; a click hands the book on (BookDetailMultiClickListener). */
class SearchBookByNameItem(
    val book: Book,
    val listener: (Book) -> Unit
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("by_name", book.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener.invoke(book) }
    }
}
