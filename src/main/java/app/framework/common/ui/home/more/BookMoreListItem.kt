package app.framework.common.ui.home.more

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.epoxy_models.showBook
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A book of a section's "more" list, one to a row. A click hands on the book and its analytics
 * data (SwitchClickListener case 7).
 */
class BookMoreListItem(
    val book: Book,
    val sensorData: ItemSensorData,
    val listener: ((Book, ItemSensorData) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("more", book.id.toLong())
    }

    // Drawn again when its book changes under the same id (a pull's answer).
    override fun equals(other: Any?) = super.equals(other) && other is BookMoreListItem && other.book == book

    override fun hashCode() = 31 * super.hashCode() + book.hashCode()

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener?.invoke(book, sensorData) }
    }
}
