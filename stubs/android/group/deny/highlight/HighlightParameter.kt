// Replacement for the highlight-guide library that the app bundles under group.deny.highlight
// (not served by the registry): what one highlight shows, the anchor view to highlight, the tips
// view placed against it, the constraints that place it and the margins.
package group.deny.highlight

import android.view.View

class HighlightParameter {
    /** The view to highlight, or its id in the host (used when no view is given). */
    var highlightView: View? = null
    var highlightViewId: Int = View.NO_ID

    /** The tips view, or a layout to inflate for it (used when no view is given). */
    var tipsView: View? = null
    var tipsViewId: Int = 0

    /** How the tips view stands against the highlighted view; none: below it, start edges lined up. */
    var constraints: MutableList<Constraints> = mutableListOf()
    var marginOffset: MarginOffset = MarginOffset()

    class Builder {
        private val parameter = HighlightParameter()

        fun setHighlightView(view: View) = apply { parameter.highlightView = view }
        fun setHighlightViewId(id: Int) = apply { parameter.highlightViewId = id }
        fun setTipsView(view: View) = apply { parameter.tipsView = view }
        fun setTipsViewId(layoutId: Int) = apply { parameter.tipsViewId = layoutId }
        fun setConstraints(constraints: List<Constraints>) = apply {
            parameter.constraints.clear()
            parameter.constraints.addAll(constraints)
        }
        fun setMarginOffset(offset: MarginOffset) = apply { parameter.marginOffset = offset }
        fun build(): HighlightParameter = parameter
    }
}

/** Margins of the tips view from the edges it is lined up with; negative values pull it past them. */
data class MarginOffset(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

/** Where the tips view stands: which of its edges goes against which edge of the highlighted view. */
enum class Constraints {
    /** Tips top on the highlighted view's bottom: below it. */
    TopToBottom,
    /** Tips bottom on the highlighted view's top: above it. */
    BottomToTop,
    /** Start edges lined up. */
    StartToStart,
    /** End edges lined up. */
    EndToEnd;

    operator fun plus(other: Constraints): MutableList<Constraints> = mutableListOf(this, other)
}
