/*
 * Keeps one reusable options object and at most one banner view. show creates the view if needed,
 * copies the options into it, adds it to the top of container once and restarts the auto-hide
 * timer. hide, reached by swipe, timer or the listener, removes the view and forgets it, so the
 * next show builds a new one. container must be set before show.
 */
package app.framework.common.widgets.swipedismiss

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes

/**
 * An in-app notification shown at the top of [container]: set it up through [notification], then
 * [show]. It goes away when swiped off, when its time runs out, or through [listener].
 */
class Notifier(private val context: Context) {

    /** What the notification shows and does. */
    class Notification {
        @DrawableRes
        var icon = 0
        var message: CharSequence = ""
        var autoHideMillis = 0L
        var margin = 0
        var buttonClickListener: View.OnClickListener? = null

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }
        fun setMessage(message: CharSequence) = apply { this.message = message }
        fun setAutoHide(millis: Long) = apply { autoHideMillis = millis }
        fun setAutoHide(millis: Int) = setAutoHide(millis.toLong())
        fun setMargin(px: Int) = apply { margin = px }
        fun setOnButtonClickListener(listener: View.OnClickListener?) = apply { buttonClickListener = listener }
    }

    /** Told when the notification goes away. */
    fun interface DismissListener {
        fun onDismiss()
    }

    lateinit var container: ViewGroup

    private val notification = Notification()
    private var view: NotifierView? = null
    /**
     * The listener handed out by listener(); callers dismiss the banner through it.
     */
    private val dismiss = DismissListener { hide() }
    /**
     * On the main looper, so the timer's hide runs on the UI thread that owns the views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val autoHide = Runnable { hide() }

    fun notification(): Notification = notification

    fun listener(): DismissListener = dismiss

    fun getView(): NotifierView = view ?: NotifierView(context).also { view = it }

    fun show() {
        val shown = getView()
        shown.binding.icon.setImageResource(notification.icon)
        shown.binding.message.text = notification.message
        shown.binding.actionView.setOnClickListener(notification.buttonClickListener)
        shown.onSwipedAway = { hide() }
        // When the view is already attached, it is only refreshed in place, not added twice.
        if (shown.parent == null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP
            ).apply { setMargins(notification.margin, notification.margin, notification.margin, notification.margin) }
            container.addView(shown, params)
        }
        // A positive time restarts the countdown from now, so repeated shows push the hide back.
        if (notification.autoHideMillis > 0) {
            handler.removeCallbacks(autoHide)
            handler.postDelayed(autoHide, notification.autoHideMillis)
        }
    }

    private fun hide() {
        val shown = view ?: return
        // Stops a settle-back animation that NotifierView may have started.
        shown.animate().cancel()
        handler.removeCallbacks(autoHide)
        (shown.parent as? ViewGroup)?.removeView(shown)
        view = null
    }
}
