package app.framework.common.view.actiondialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.StoreItemBookGridBinding
import app.bookstore.model.Book
import app.framework.common.ui.home.ItemSensorData
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.novelwolf.app.R
import image.ImageLoader

/**
 * A book card of the type-six action popup (the popup that recommends books). Set book and
 * sensorData before bindData. The popup that shows it routes its click through
 * MultiActionClickListener (26), which hands the book and its analytics data to [listener].
 */
class DialogSixItem(context: Context) : FrameLayout(context) {

    lateinit var book: Book
    lateinit var sensorData: ItemSensorData
    var listener: ((view: View, book: Book, sensorData: ItemSensorData) -> Unit)? = null

    private val binding by lazy {
        StoreItemBookGridBinding.bind(LayoutInflater.from(context).inflate(R.layout.store_item_book_grid, this, false).also {
            addView(it)
        })
    }

    fun bindData() {
        ImageLoader.load(ImageLoader.with(binding.bookCover), book.cover?.url ?: "", R.drawable.bg_default, R.drawable.bg_default_error)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.bookCover)
        binding.bookName.text = book.name
        binding.bookTag.text = book.tag
        binding.bookTag.visibility = if (book.tag.isEmpty()) View.GONE else View.VISIBLE
        binding.tvTotalPv.text = book.totalPv
        binding.tvTotalPv.visibility = if (book.totalPv == "0") View.GONE else View.VISIBLE
    }
}
