package app.framework.common.ui.home.tag

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.framework.common.ui.home.epoxy_models.showBook
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/** A book of a tag's list, one to a row; a click hands the book on (ClickDispatcher's tag case). */
class TagListItem(
    val book: Book,
    val listener: ((Book) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("tag", book.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener?.invoke(book) }
    }
}
