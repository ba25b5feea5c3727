/*
 * Spaces the cards in the recommendation carousel: every item gets 12dp top and right offsets, and
 * the item at adapter position 0 also gets 20dp on its left.
 */
package app.framework.common.ui.reader.end

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecommendSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        // A view without an adapter position gets -1 here and takes the else branch.
        val dataIndex = parent.getChildAdapterPosition(view)
        rect.top = DensityUtil.dpToPx(12)
        // The first card also gets a left inset.
        if (dataIndex == 0) {
            rect.left = DensityUtil.dpToPx(20)
            rect.right = DensityUtil.dpToPx(12)
        } else {
            rect.right = DensityUtil.dpToPx(12)
        }
    }
}
