/*
 * Follows a drag with translation and moves only upward or sideways. The drag is tracked in raw
 * screen coordinates, since the translation moves the view under the finger. On release it either
 * asks its owner to remove it or animates back to rest.
 */
package app.framework.common.widgets.swipedismiss

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import app.binding.NotifierViewBinding
import kotlin.math.abs

/**
 * The banner of a [Notifier]: an icon, a message and an action button. Dragging it up or sideways
 * past a third of its size dismisses it; a shorter drag lets it settle back.
 */
@SuppressLint("ClickableViewAccessibility")
class NotifierView(context: Context) : FrameLayout(context) {

    val binding: NotifierViewBinding = NotifierViewBinding.inflate(LayoutInflater.from(context), this, true)

    var onSwipedAway: (() -> Unit)? = null

    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.rawX
            downY = ev.rawY
        }
        // Takes over the gesture only once it passes the touch slop sideways or upward, so taps
        // still reach the action button.
        return ev.actionMasked == MotionEvent.ACTION_MOVE &&
            (abs(ev.rawX - downX) > touchSlop() || downY - ev.rawY > touchSlop())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val dx = event.rawX - downX
        // Clamped so the banner never follows the finger downward.
        val dy = (event.rawY - downY).coerceAtMost(0f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                translationX = dx
                translationY = dy
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A 900 px wide banner needs more than 300 px sideways; the height third applies
                // to upward drags only.
                if (abs(dx) > width / 3f || -dy > height / 3f) {
                    onSwipedAway?.invoke()
                } else {
                    animate().translationX(0f).translationY(0f).start()
                }
            }
        }
        return true
    }

    private fun touchSlop() = android.view.ViewConfiguration.get(context).scaledTouchSlop
}
