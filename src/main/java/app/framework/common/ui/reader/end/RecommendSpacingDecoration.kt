package app.framework.common.ui.reader.end

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.s0_2
import androidx.recyclerview.widget.RecyclerView

class RecommendSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        val dataIndex = RecyclerView.N(view)
        // Every card gets the same top and right spacing; only the card at index 0 differs.
        rect.top = s0_2.w(12)
        // The first card also gets a left inset.
        if (dataIndex == 0) {
            rect.left = s0_2.w(20)
            rect.right = s0_2.w(12)
        } else {
            rect.right = s0_2.w(12)
        }
    }
}
