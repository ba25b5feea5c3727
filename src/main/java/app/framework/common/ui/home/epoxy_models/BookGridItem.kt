/*
 * Shows one book as a grid cell. bindData inflates the store grid layout on first use, loads the
 * cover with a cross-fade, fills in the name, tag and total count, and sets the click listener.
 * book must be assigned before bindData is called, since it is lateinit.
 */
package app.framework.common.ui.home.epoxy_models

import image.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.home.ItemSensorData
import com.novelwolf.app.R
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import app.binding.StoreItemBookGridBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class BookGridItem(context: Context) : FrameLayout(context) {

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
   * Inflated and added to this frame the first time bindData reads it; later calls reuse the same
   * views.
   */
  private val binding by lazy {
    StoreItemBookGridBinding.bind(LayoutInflater.from(context).inflate(R.layout.store_item_book_grid, this, false).also {
      addView(it)
    })
  }

  fun bindData() {
    // Cover image with placeholder and error drawables
    ImageLoader.load(ImageLoader.with(binding.bookCover), book.cover?.url ?: "", R.drawable.bg_default, R.drawable.bg_default_error)
      .transition(DrawableTransitionOptions.withCrossFade())
      .into(binding.bookCover)

    binding.bookName.text = book.name
    binding.bookTag.text = book.tag
    // Only an empty tag is hidden, and GONE frees its space in the cell.
    binding.bookTag.visibility = if (book.tag.isEmpty()) View.GONE else View.VISIBLE

    binding.tvTotalPv.text = book.totalPv
    // A count of exactly "0" is hidden; any other text is shown as it is.
    binding.tvTotalPv.visibility = if (book.totalPv == "0") View.GONE else View.VISIBLE

    setOnClickListener(EpoxyClickHandler(this, 6))
  }
}
