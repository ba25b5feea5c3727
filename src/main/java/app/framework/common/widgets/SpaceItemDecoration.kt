package app.framework.common.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the rows of a vertical list: [verticalSpace] above the first row and below every row,
 * [horizontalSpace] on both sides.
 */
class SpaceItemDecoration(
    private val verticalSpace: Int,
    private val horizontalSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val top = if (parent.getChildAdapterPosition(view) == 0) verticalSpace else 0
        outRect.set(horizontalSpace, top, horizontalSpace, verticalSpace)
    }
}
