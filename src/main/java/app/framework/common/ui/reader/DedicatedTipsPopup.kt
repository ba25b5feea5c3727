/*
 * Builds the popup config for the dedicated premium tip, tied to the subscribe_dedicated_tips view
 * and the top tip layout, anchored to top and end with a small margin offset.
 */
package app.framework.common.ui.reader

import util.DensityUtil
import group.deny.highlight.MarginOffset
import com.novelwolf.app.R
import popup.Constraint
import popup.PopupConfig
import popup.layoutId
import popup.viewId

internal object DedicatedTipsPopup : () -> PopupConfig {
    override fun invoke(): PopupConfig {
        return PopupConfig().also {
            it.viewId = R.id.subscribe_dedicated_tips
            it.layoutId = R.layout.pop_dedicate_premium_tips_top
            val constraints = Constraint.Top + Constraint.End
            // Clearing first leaves only Top and End, dropping whatever constraints the config
            // started with.
            it.constraints.clear()
            it.constraints.addAll(constraints)
            // The end margin is negative, -14dp in pixels.
            it.marginOffset = MarginOffset(0, 0, DensityUtil.dpToPx(-14), DensityUtil.dpToPx(2))
        }
    }
}
