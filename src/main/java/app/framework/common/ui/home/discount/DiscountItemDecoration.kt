package app.framework.common.ui.home.discount

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.s0_2
import androidx.recyclerview.widget.RecyclerView

class DiscountItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Only the first item gets a top inset. Gaps come from bottom insets alone, so they are
        // never doubled.
        if (position == 0){
            outRect.top = s0_2.w(14)
        }
        outRect.bottom = s0_2.w(14)
        outRect.left = s0_2.w(20)
        outRect.right = s0_2.w(20)
    }
}
