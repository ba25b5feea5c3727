package app.framework.common.ui.bookdetail

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.s0_2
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
        // The first item gets a wider left inset than the rest.
        if (position == 0) {
            outRect.left = s0_2.w(24)
        } else {
            outRect.left = s0_2.w(14)
        }
        // The last item also gets a right inset. A single item gets both.
        if (position == recommend.data.size - 1) {
            outRect.right = s0_2.w(20)
        }
    }

}
