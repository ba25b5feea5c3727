/*
 * Spaces out the books in the recommend carousel: 24 dp before the first item, 14 dp before every
 * other item, and 20 dp after the last, converted to pixels by DensityUtil.
 */
package app.framework.common.ui.bookdetail

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.model.Recommend

internal class RecommendItemDecoration(private val recommend: Recommend) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.left = DensityUtil.dpToPx(24)
        } else {
            outRect.left = DensityUtil.dpToPx(14)
        }
        // The last position comes from the recommend's data size, e.g. 5 books puts the end
        // padding on position 4.
        if (position == recommend.data.size - 1) {
            outRect.right = DensityUtil.dpToPx(20)
        }
    }

}
