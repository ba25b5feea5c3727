package app.framework.common.ui.home.epoxy_models

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A book of a section in the light list style, one to a row. A click hands on the book, its
 * section, the section's position id and the analytics data (SwitchClickListener case 6).
 */
class BookListLiteItem(
    val book: Book,
    val recommend: StoreRecommend,
    val sensorData: ItemSensorData,
    val listener: ((Book, StoreRecommend, String, ItemSensorData) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("lite_${recommend.posId}", book.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener?.invoke(book, recommend, recommend.posId.toString(), sensorData) }
    }
}
