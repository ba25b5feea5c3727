/*
 * A vertical item view that inflates its own layout and shows a book's name and cover. It holds
 * the book, its list and its sensor data so that a click can pass all three on through
 * onItemClick. The owner must set book, recommend and sensorData before calling bind() or handling
 * a click.
 */
package app.framework.common.ui.library.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bookstore.model.Book
import app.bookstore.model.Recommend
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.home.ItemSensorData
import com.novelwolf.app.R
import image.ImageLoader

/** One of the six books of [LibraryRecommendDialog]; a tap hands the book on with its list and sensor data. */
class RecommendDialogSixItem(context: Context) : LinearLayout(context) {

    /**
     * These are lateinit, so reading any of them before the owner sets it throws.
     */
    lateinit var book: Book
    lateinit var recommend: Recommend
    lateinit var sensorData: ItemSensorData

    var onItemClick: ((View, Book, Recommend, ItemSensorData) -> Unit)? = null

    /** The name the dispatchers also give [onItemClick]. */
    var callback: ((View, Book, Recommend, ItemSensorData) -> Unit)?
        get() = onItemClick
        set(value) {
            // callback only forwards to onItemClick, so setting either name replaces the same
            // handler.
            onItemClick = value
        }

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // bind can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.recommend_dialog_six_item, this, true)
        // Clicks go through the shared TypedClickListener dispatcher with this view as the target.
        setOnClickListener(TypedClickListener(this, 7))
    }

    fun bind() {
        findViewById<TextView>(R.id.recommend_book_name).text = book.name
        val cover = findViewById<ImageView>(R.id.recommend_book_cover)
        // A book without a cover passes a null url to the loader.
        ImageLoader.with(cover).load(book.cover?.url).placeholder(R.drawable.detail_cover_placeholder).into(cover)
    }
}
