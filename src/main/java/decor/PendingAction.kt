package decor

import android.text.style.ClickableSpan
import android.view.View

/**
 * A link span pressed in a [TextLayoutHolder]'s text and not yet released: released on the same
 * link it is clicked, moved off or cancelled it is dropped.
 */
class PendingAction(private val span: ClickableSpan, private val widget: View) {

    private var active = true

    fun isActive() = active

    /** Ends the press; [perform] clicks the link. */
    fun clear(perform: Boolean) {
        if (active && perform) span.onClick(widget)
        active = false
    }

    fun isOn(other: ClickableSpan?) = other === span
}
