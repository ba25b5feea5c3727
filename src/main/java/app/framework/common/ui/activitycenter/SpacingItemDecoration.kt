/*
 * Spaces list rows with 20dp on the left and right and 12dp below each row, plus 20dp above the
 * first row only, so the list gets a top margin without doubling the gaps between rows.
 */
package app.framework.common.ui.activitycenter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil

class SpacingItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val horizontalSpace = DensityUtil.dpToPx(20)
        val verticalSpace = DensityUtil.dpToPx(12)
        // A view being removed can report RecyclerView.NO_POSITION (-1), which gets no top space.
        if (position == 0) {
            outRect.top = horizontalSpace
        }
        outRect.bottom = verticalSpace
        outRect.left = horizontalSpace
        outRect.right = horizontalSpace
    }
}
