package app.framework.common.ui.reader

import util.DensityUtil
import com.google.android.gms.ads.internal.overlay.Padding
import com.novelwolf.app.R
import popup.Constraint
import popup.PopupConfig

/**
 * Each call builds a new config anchored to the dedicated tips view.
 */
private object DedicatedTipsPopup : () -> PopupConfig {
    override fun invoke(): PopupConfig {
        return PopupConfig().also {
            it.targetId = R.id.subscribe_dedicated_tips
            it.layoutId = R.layout.pop_dedicate_premium_tips_top
            val constraints = Constraint.fromPreset(Constraint.ConstraintPreset)
            // Default constraints are cleared so only the preset ones apply.
            it.constraints.clear()
            it.constraints.addAll(constraints)
            // The right padding is negative, -14dp in pixels.
            it.padding = Padding(bottom = DensityUtil.dpToPx(2), right = DensityUtil.dpToPx(-14))
        }
    }
}
