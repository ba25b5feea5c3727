/*
 * Sets spacing for list rows: 15dp on each side and 5dp below every item, with a 10dp top gap only
 * above the first one.
 */
package app.framework.common.ui.payment.premium

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import util.DensityUtil

/**
 * Premium 列表 item 间距
 */
class PremiumItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val sideMargin = DensityUtil.dpToPx(15)

        // Only adapter position 0 gets the top gap; views being removed report NO_POSITION (-1)
        // and get 0.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DensityUtil.dpToPx(10)
        } else {
            outRect.top = 0
        }
        outRect.left = sideMargin
        outRect.right = sideMargin
        outRect.bottom = DensityUtil.dpToPx(5)
    }
}
