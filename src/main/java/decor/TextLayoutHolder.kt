package decor

import android.text.Layout
import android.view.View
import android.widget.TextView

class TextLayoutHolder(textView: TextView) {

    val view: View = textView

    var layout: Layout? = null

    var pendingAction: PendingAction? = null

    var touchX: Float = 0f

    var touchY: Float = 0f

    fun cancelPending() {
        pendingAction?.let {
            // Only an active action is cleared and dropped; an inactive one stays in
            // pendingAction.
            if (it.isActive()) {
                it.clear(false)
                pendingAction = null
                view.invalidate()
            }
        }
    }
}
