package app.framework.common.ui.bookdetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Spaces the items of the detail grid that share a row; full-width rows get no offsets. */
class ReaderPageAdapter : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val manager = parent.layoutManager as? GridLayoutManager ?: return
    val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
    if (params.spanSize >= manager.spanCount) return
    val gap = (8 * view.resources.displayMetrics.density).toInt()
    outRect.left = gap / 2
    outRect.right = gap / 2
  }
}
