package app.framework.common.ui.home.epoxy_models

import android.view.View
import app.binding.StoreItemBookGridBinding
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R
import image.ImageLoader

/**
 * A book card of a home section; [index] is its place in the section, which sets its column. A
 * click hands the book id and its section (a [StoreRecommend], or the key of a list that is not
 * one) on as click type 1.
 */
abstract class BookCardItem(
    val book: Book,
    val recommend: Any,
    val posId: String,
    val index: Int,
    private val listener: EpoxyOnItemClickListener?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookGridBinding>() {

    init {
        id(posId, book.id.toLong())
    }

    // Drawn again when its data changes under the same id (the server's answer after the stored copy).
    override fun equals(other: Any?) =
        super.equals(other) && other is BookCardItem && other.book == book && other.recommend == recommend && other.index == index

    override fun hashCode() = 31 * super.hashCode() + book.hashCode()

    override fun getDefaultLayout(): Int = R.layout.store_item_book_grid

    override fun StoreItemBookGridBinding.bind() {
        ImageLoader.with(bookCover).load(book.cover?.url ?: "")
            .placeholder(R.drawable.bg_default).error(R.drawable.bg_default_error)
            .into(bookCover)
        bookName.text = book.name
        bookTag.text = book.tag
        bookTag.visibility = if (book.tag.isEmpty()) View.GONE else View.VISIBLE
        tvTotalPv.text = book.totalPv
        tvTotalPv.visibility = if (book.totalPv == "0") View.GONE else View.VISIBLE
        root.setOnClickListener {
            listener?.onClick(1, Pair(book.id.toString(), recommend), posId, sensorData())
        }
    }

    /** The card's analytics data: the book, its section and its place there. */
    fun sensorData() = ItemSensorData(book.id.toString(), posId.toIntOrNull() ?: 0, index, recommendId = posId)
}

/** A card in a row of three. */
class TripleColumnItem(book: Book, recommend: Any, posId: String, index: Int, listener: EpoxyOnItemClickListener?) :
    BookCardItem(book, recommend, posId, index, listener) {
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount / 3
}

/** A card in a row of two. */
class HalfWidthItem(book: Book, recommend: Any, posId: String, index: Int, listener: EpoxyOnItemClickListener?) :
    BookCardItem(book, recommend, posId, index, listener) {
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount / 2
}
