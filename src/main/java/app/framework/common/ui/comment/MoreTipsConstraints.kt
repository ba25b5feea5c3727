/*
 * Builds the highlight parameter for a tips popup: the given view hangs below the highlighted view
 * with their end edges aligned. Constraints are cleared first, so only these two apply.
 */
package app.framework.common.ui.comment

import group.deny.highlight.Constraints
import group.deny.highlight.HighlightParameter

import android.view.View

internal class MoreTipsConstraints(
    private val highlightView: View,
    private val view: View
) : () -> HighlightParameter {
    override fun invoke(): HighlightParameter {
        val tipsView = view
        return HighlightParameter().apply {
            this.highlightView = this@MoreTipsConstraints.highlightView
            this.tipsView = tipsView
            val constraints = Constraints.TopToBottom + Constraints.EndToEnd
            this.constraints.clear()
            this.constraints.addAll(constraints)
        }
    }
}
