package app.framework.common.ui.rewards.dialog

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.s0_2
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets s0_2.w(15) on each side and s0_2.w(6) on top, with no bottom offset.
        outRect.set(
            s0_2.w(15),
            s0_2.w(6),
            s0_2.w(15),
            0
        )
    }
}
