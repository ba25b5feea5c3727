package app.framework.common.ui.download.manage

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the first row the user scrolled to in the fragment's arguments, so the list opens there
 * again when the screen is recreated.
 */
class PageScrollListener(private val fragment: ChapterDownloadManageFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        fragment.arguments?.putInt("first_position", manager.findFirstVisibleItemPosition())
    }
}
