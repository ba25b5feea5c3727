/*
 * Gives each RecyclerView item a 20dp gap below it and to its right, converted to pixels.
 */
package app.framework.common.ui.search.result

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil

class SearchResultItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call zeroes outRect, so left and top stay 0 and only bottom and right get the
        // gap.
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = DensityUtil.dpToPx(20f).toInt()
        outRect.right = outRect.bottom
    }
}
