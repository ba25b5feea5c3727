/*
 * Turns touches on a TextView into presses and clicks on its ClickableSpan ranges. onTouchEvent
 * stores the current layout and touch point in the public fields that spanAt reads. It then keeps
 * a press in pendingAction until an up or cancel event ends it.
 */
package decor

import android.text.Layout
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class TextLayoutHolder(textView: TextView) {

    val view: View = textView

    var layout: Layout? = null

    var pendingAction: PendingAction? = null

    var touchX: Float = 0f

    var touchY: Float = 0f

    /**
     * Only an active pending action is cleared, with false, and the view redrawn; an inactive one
     * stays in pendingAction.
     */
    fun cancelPending() {
        pendingAction?.let {
            if (it.isActive()) {
                it.clear(false)
                pendingAction = null
                view.invalidate()
            }
        }
    }

    /**
     * Presses and clicks the text's link spans: a press on a link becomes the pending action, and
     * releasing it on the same link clicks it. Returns whether the event was a link's.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        val text = (view as TextView).text as? Spanned ?: return false
        layout = view.layout
        touchX = event.x
        touchY = event.y
        val span = spanAt(text)
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pendingAction = span?.let { PendingAction(it, view) }
                span != null
            }
            MotionEvent.ACTION_UP -> {
                val action = pendingAction ?: return false
                pendingAction = null
                action.clear(action.isOn(span))
                true
            }
            MotionEvent.ACTION_CANCEL -> {
                cancelPending()
                false
            }
            else -> pendingAction != null
        }
    }

    private fun spanAt(text: Spanned): ClickableSpan? {
        val textLayout = layout ?: return null
        val textView = view as TextView
        // Removing padding and adding scroll converts the touch point into layout space, so
        // scrolled text still maps to the right line.
        val x = touchX.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = touchY.toInt() - textView.totalPaddingTop + textView.scrollY
        val line = textLayout.getLineForVertical(y)
        // getOffsetForHorizontal snaps to the nearest character, so touches past a line's ends are
        // rejected here.
        if (x < textLayout.getLineLeft(line) || x > textLayout.getLineRight(line)) return null
        val offset = textLayout.getOffsetForHorizontal(line, x.toFloat())
        return text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
    }
}
