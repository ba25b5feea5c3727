/*
 * Shows one book from a free-books channel as a card. bindData inflates the layout on first use,
 * loads the cover with a cross-fade, fills in the name, tag and total count, and sets the click
 * listener. book must be assigned before bindData is called, since it is lateinit.
 */
package app.framework.common.ui.home.epoxy_models

import image.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener
import app.framework.common.ui.home.ItemSensorData
import com.novelwolf.app.R
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.binding.ItemChannelFreeBookBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class BookChannelFreeItem(context: Context) : FrameLayout(context) {

  companion object {
    const val DEFAULT_STATE = 0
  }

  lateinit var recommend: StoreRecommend
  lateinit var book: Book
  var listener: ((book: Book, storeModel: StoreRecommend, screenName: String, sensorData: ItemSensorData) -> Unit)? = null
  var visibleChangeListener: ((visible: Boolean, sensorData: ItemSensorData) -> Unit)? = null
  var fullVisibleChangeListener: ((visible: Boolean, sensorData: ItemSensorData) -> Unit)? = null
  lateinit var sensorData: ItemSensorData

  /**
   * Inflated and added to this frame the first time it is read, so the child view is added only
   * once per item.
   */
  private val binding by lazy {
    ItemChannelFreeBookBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_channel_free_book, this, false).also {
      addView(it)
    })
  }

  fun bindData() {
    // Cover image with placeholder and error drawables
    ImageLoader.load(ImageLoader.with(binding.bookCover), book.cover?.url, R.drawable.bg_default, R.drawable.bg_default_error)
      .transition(DrawableTransitionOptions.withCrossFade())
      .into(binding.bookCover)

    binding.bookName.text = book.name
    // INVISIBLE keeps the tag's space, so a missing or blank tag does not shift the rest of the
    // card.
    binding.bookTag.visibility =
      if (book.tag.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
    binding.bookTag.text = book.tag

    // A count of exactly "0" is hidden and frees its space; any other text is shown as it is.
    binding.tvTotalPv.visibility = if (book.totalPv == "0") View.GONE else View.VISIBLE
    binding.tvTotalPv.text = book.totalPv

    setOnClickListener(BookDetailMultiClickListener(this, 5))
  }
}
