/*
 * Adds a fixed gap under every item of the RecyclerView it decorates.
 */
package app.framework.common.ui.search.hint

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpaceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call resets the rect to zero, so only the bottom offset is set and left, top
        // and right stay zero.
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = DensityUtil.dpToPx(16)
    }
}
