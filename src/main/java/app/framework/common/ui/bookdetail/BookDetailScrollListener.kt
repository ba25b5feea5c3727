package app.framework.common.ui.bookdetail

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lets the detail page be pulled to refresh only while its list is scrolled to the top. */
class BookDetailScrollListener(
    private val fragment: BookDetailFragment,
    private val manager: GridLayoutManager
) : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    fragment.viewBinding?.bookDetailRefresh?.isEnabled = !recyclerView.canScrollVertically(-1)
  }
}
