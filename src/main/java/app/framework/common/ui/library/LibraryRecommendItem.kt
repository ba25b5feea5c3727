/*
 * Shows one recommended book as a horizontal row: bind fills the name and cover from book, and a
 * tap passes book and recommend to listener. Both lateinit fields must be set before bind runs or
 * the row is tapped, or reading them throws.
 */
package app.framework.common.ui.library

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.bookstore.model.Book
import app.bookstore.model.Recommend
import com.novelwolf.app.R
import image.ImageLoader

/** A book the library recommends, as a row; a tap hands the book and its list to [listener]. */
class LibraryRecommendItem(context: Context) : LinearLayout(context) {

    lateinit var book: Book
    lateinit var recommend: Recommend

    /**
     * Left null, a tap does nothing.
     */
    var listener: ((Book, Recommend) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.recommend_dialog_six_item, this, true)
        // The lambda reads book and recommend at tap time, so they may be set after construction.
        setOnClickListener { listener?.invoke(book, recommend) }
    }

    /**
     * Call again after changing book to refresh the row.
     */
    fun bind() {
        findViewById<TextView>(R.id.recommend_book_name).text = book.name
        val cover = findViewById<ImageView>(R.id.recommend_book_cover)
        ImageLoader.with(cover).load(book.cover?.url).placeholder(R.drawable.detail_cover_placeholder).into(cover)
    }
}
