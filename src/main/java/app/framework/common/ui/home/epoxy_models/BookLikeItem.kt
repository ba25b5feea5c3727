/*
 * Binds one Book onto the shared grid-card layout. The card shows the cover, name, tag and reads,
 * and its model id is built from the book id. The analytics data is not computed here: it is taken
 * as given and passed back unchanged with the book on a tap.
 */
package app.framework.common.ui.home.epoxy_models

import android.view.View
import app.binding.StoreItemBookGridBinding
import app.bookstore.model.Book
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.ViewBindingEpoxyModelWithHolder
import com.novelwolf.app.R
import image.ImageLoader

/**
 * A "you may like" book card, three to a row. A click hands on the book and its analytics data
 * (ClickDispatcher's ACTION_LAYOUT_GENRE_HOME_BOOK).
 */
class BookLikeItem(
    val book: Book,
    val sensorData: ItemSensorData,
    val listener: ((Book, ItemSensorData) -> Unit)?
) : ViewBindingEpoxyModelWithHolder<StoreItemBookGridBinding>() {

    init {
        // The "like" prefix keeps these ids apart from other models that show the same book. The
        // same book twice in one list would still give two equal ids.
        id("like", book.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.store_item_book_grid

    /**
     * With a span count of 6 this gives 2 columns. A count that is not a multiple of 3 rounds
     * down.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount / 3

    override fun StoreItemBookGridBinding.bind() {
        ImageLoader.with(bookCover).load(book.cover?.url ?: "")
            .placeholder(R.drawable.bg_default).error(R.drawable.bg_default_error)
            .into(bookCover)
        bookName.text = book.name
        bookTag.text = book.tag
        // The tag is hidden when it is empty. The read count is hidden only when it is exactly
        // "0".
        bookTag.visibility = if (book.tag.isEmpty()) View.GONE else View.VISIBLE
        tvTotalPv.text = book.totalPv
        tvTotalPv.visibility = if (book.totalPv == "0") View.GONE else View.VISIBLE
        // With a null listener, a tap does nothing.
        root.setOnClickListener { listener?.invoke(book, sensorData) }
    }
}
