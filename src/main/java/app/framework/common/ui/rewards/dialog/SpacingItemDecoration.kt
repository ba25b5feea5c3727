package app.framework.common.ui.rewards.dialog

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets DensityUtil.dpToPx(15) on each side and DensityUtil.dpToPx(6) on top, with no bottom offset.
        outRect.set(
            DensityUtil.dpToPx(15),
            DensityUtil.dpToPx(6),
            DensityUtil.dpToPx(15),
            0
        )
    }
}
