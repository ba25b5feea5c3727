package decor

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A tappable stretch of text from [start] to [end], underlined where [underline] holds. */
abstract class ClickSpan(val start: Int, val end: Int, private val underline: Boolean) : ClickableSpan() {
  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    ds.isUnderlineText = underline
  }
}
