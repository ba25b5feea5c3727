package app.framework.common.ui.bookdetail

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows at most [foldLine] lines until tapped; a tap unfolds it (or folds it back)
 * and tells the fold listener whether it is now unfolded.
 */
class FolderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

  fun interface FoldListener {
    fun onFoldChanged(unfolded: Boolean)
  }

  var foldLine: Int = 3
    set(value) {
      field = value
      if (!unfolded) maxLines = value
    }

  val fullText: CharSequence
    get() = text

  private var unfolded = false
  private var foldListener: FoldListener? = null

  init {
    maxLines = foldLine
    setOnClickListener {
      unfolded = !unfolded
      maxLines = if (unfolded) Int.MAX_VALUE else foldLine
      foldListener?.onFoldChanged(unfolded)
    }
  }

  fun setFoldListener(listener: FoldListener?) {
    foldListener = listener
  }

  /** Folds the text again, as a row bound to another comment starts. */
  fun fold() {
    unfolded = false
    maxLines = foldLine
    foldListener?.onFoldChanged(false)
  }

  /** Lays the text out at this view's width, unfolded; null before the view has a width. */
  @Suppress("DEPRECATION")
  fun createLayout(text: CharSequence): Layout? {
    val width = width - compoundPaddingLeft - compoundPaddingRight
    if (width <= 0) return null
    return StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
  }
}
