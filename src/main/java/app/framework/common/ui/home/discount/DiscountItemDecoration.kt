/*
 * Spaces the rows of the discount list: every row gets 14 dp below it and 20 dp on the left and
 * right, and only the row at adapter position 0 also gets 14 dp above it.
 */
package app.framework.common.ui.home.discount

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DiscountItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0){
            outRect.top = DensityUtil.dpToPx(14)
        }
        outRect.bottom = DensityUtil.dpToPx(14)
        outRect.left = DensityUtil.dpToPx(20)
        outRect.right = DensityUtil.dpToPx(20)
    }
}
