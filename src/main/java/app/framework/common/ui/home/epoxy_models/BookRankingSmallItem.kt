package app.framework.common.ui.home.epoxy_models

import app.binding.StoreItemBookBinding
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R

/**
 * A book of a ranking section, one to a row. A click hands on the book, its section and the
 * analytics data (BookDetailClickListener2's ranking branch).
 */
class BookRankingSmallItem(
    val book: Book,
    val recommend: StoreRecommend,
    val sensorData: ItemSensorData,
    val onItemClick: ((Book, StoreRecommend, ItemSensorData) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookBinding>() {

    init {
        id("rank_${recommend.posId}", book.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_item_book

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    override fun StoreItemBookBinding.bind() {
        showBook(book)
        root.setOnClickListener { onItemClick?.invoke(book, recommend, sensorData) }
    }
}
