package app.framework.common.ui.home.epoxy_models

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.bookstore.model.recommendId
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A book of a section in a row of two. A click hands on the book, its section, the section's
 * recommend id and the analytics data (TaggedClickListener case 4).
 */
class BookListSmallItem(
    val book: Book,
    val recommend: StoreRecommend,
    val sensorData: ItemSensorData,
    val listener: ((Book, StoreRecommend, String, ItemSensorData) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("small_${recommend.posId}", book.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount / 2

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { listener?.invoke(book, recommend, recommend.recommendId, sensorData) }
    }

    companion object
}
