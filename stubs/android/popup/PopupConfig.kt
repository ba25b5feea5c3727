// Replacement for the highlight-guide library that the app bundles (not served by the registry):
// the popup names some dialogs give the highlight parameter and its constraints.
package popup

import group.deny.highlight.Constraints
import group.deny.highlight.HighlightParameter

typealias PopupConfig = HighlightParameter

/** The constraint names of the popup form: Top puts the tips above the view, End lines up the end edges. */
object Constraint {
    val Top = Constraints.BottomToTop
    val End = Constraints.EndToEnd
}

/** The id of the view to highlight. */
var PopupConfig.viewId: Int
    get() = highlightViewId
    set(value) {
        highlightViewId = value
    }

/** The layout inflated for the tips view. */
var PopupConfig.layoutId: Int
    get() = tipsViewId
    set(value) {
        tipsViewId = value
    }
