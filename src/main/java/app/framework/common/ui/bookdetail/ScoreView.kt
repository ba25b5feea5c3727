/*
 * Shows a five-star RatingBar and sends its whole-star value for bookId through a ScoreViewModel.
 * submit subscribes to the model's next scoreResult before it asks the model to submit, since that
 * subject doesn't replay a result sent earlier. The one result is handled on the main thread and
 * becomes onSubmit or onReset. A lifecycle observer disposes the wait if the owner is destroyed
 * first.
 */
package app.framework.common.ui.bookdetail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * Five stars for the reader's rating of [bookId]. [submit] sends the rating through [viewModel]
 * and then tells the [OnSubmitListener]: onSubmit once the server holds it, onReset on failure.
 */
class ScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  interface OnSubmitListener {
    fun onReset()
    fun onSubmit()
  }

  class Binding(val ratingBar: RatingBar)

  val binding = Binding(RatingBar(context).apply {
    numStars = 5
    stepSize = 1f
    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
  })

  var bookId: Int = 0
  var viewModel: ScoreViewModel? = null
  private var onSubmitListener: OnSubmitListener? = null

  init {
    addView(binding.ratingBar)
  }

  fun setOnScoreChangeListener(listener: (RatingBar, Float) -> Unit) {
    binding.ratingBar.setOnRatingBarChangeListener { bar, rating, _ -> listener(bar, rating) }
  }

  fun setOnSubmitListener(listener: OnSubmitListener) {
    onSubmitListener = listener
  }

  fun getStarView(): View = binding.ratingBar

  /** Clears the stars. */
  fun reset() {
    binding.ratingBar.rating = 0f
  }

  fun submit() {
    // Without a view model nothing is sent and no listener hears anything.
    val model = viewModel ?: return
    val owner = findViewTreeLifecycleOwner()
    var observer: LifecycleEventObserver? = null
    val disposable = model.scoreResult.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
      // The result ends the wait, so the destroy observer is removed once it has come.
      observer?.let { o -> owner?.lifecycle?.removeObserver(o) }
      if (it.state == LoadState.Success) onSubmitListener?.onSubmit() else onSubmitListener?.onReset()
    }
    val destroyObserver = LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
    }
    observer = destroyObserver
    owner?.lifecycle?.addObserver(destroyObserver)
    // The bar's stepSize of 1 keeps ratings whole, so 3.0 stars are sent as 3.
    model.submitScore(bookId, binding.ratingBar.rating.toInt())
  }
}
