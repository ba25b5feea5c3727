package app.framework.common.ui.home.epoxy_models

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.bookstore.model.sensorPosition
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A book of a section, one to a row. A click hands on the book, its section, the section's
 * position and the item's analytics data (MultiActionClickListener case 6 does the same).
 */
class BookListItem(
    val book: Book,
    val recommend: StoreRecommend,
    val sensorData: ItemSensorData,
    val listener: ((Book, StoreRecommend, String, ItemSensorData) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("list_${recommend.posId}", book.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener?.invoke(book, recommend, recommend.sensorPosition, sensorData) }
    }
}
