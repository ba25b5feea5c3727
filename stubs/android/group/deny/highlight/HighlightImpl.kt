// Replacement for the highlight-guide library that the app bundles under group.deny.highlight
// (not served by the registry): the builder face of the highlight popup that some dialogs use,
// highlight { parameter } to add one highlight, then show and dismiss.
package group.deny.highlight

import android.view.ViewGroup

class HighlightImpl(root: ViewGroup) {

    private val popup = HighlightPopup(root)

    val isShowing: Boolean get() = popup.isShowing

    fun highlight(block: () -> HighlightParameter) = apply { popup.setHighlightParameter(block) }

    fun enableHighlight(enable: Boolean) = apply { popup.enableHighlight(enable) }

    fun interceptBackPressed(intercept: Boolean) = apply { popup.interceptBackPressed(intercept) }

    fun show() = popup.show()

    fun dismiss() = popup.dismiss()
}
