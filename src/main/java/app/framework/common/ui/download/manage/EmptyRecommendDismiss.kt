package app.framework.common.ui.download.manage

import android.view.View

/** Closes the books recommended under the empty download list: hides the block holding the button. */
class EmptyRecommendDismiss : View.OnClickListener {

    override fun onClick(v: View) {
        // The button sits in the block's heading row: the block is the row's parent.
        (v.parent?.parent as? View)?.visibility = View.GONE
    }
}
