/*
 * Gives each row of the genre list 20dp of space on the left and right and 14dp below. The first
 * row also gets 14dp on top, but only while the fragment's filter group is not visible.
 */
package app.framework.common.ui.genre.more

import android.graphics.Rect
import util.DensityUtil
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GenreItemDecoration(
    val fragment: GenreMoreFragment,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            // INVISIBLE and GONE both count as not visible here, so either state adds the top gap
            // to position 0.
            if (fragment.binding.filterGroup.visibility != View.VISIBLE) {
                (DensityUtil.dpToPx(14)).also { outRect.top = it }
            }
        }
        (DensityUtil.dpToPx(14)).also { outRect.bottom = it }
        (DensityUtil.dpToPx(20)).also { outRect.left = it }
        (DensityUtil.dpToPx(20)).also { outRect.right = it }
    }
}
