/*
 * Runs only when the genre page list stops scrolling, and reads and writes scroll state held on
 * GenreFragment. If needScroll is set, it finishes a pending jump by calling moveToPosition with
 * scrollPosition. Otherwise, if canSyncTop is set, it selects and scrolls the top bar entry for
 * the group at the top of the page list. In the remaining case it only turns canSyncTop back on,
 * so the sync runs from the next idle onward.
 */
package app.framework.common.ui.genre

import androidx.recyclerview.widget.RecyclerView

class GenreScrollListener(private val fragment: GenreFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (fragment.needScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The flag is cleared before the jump so that the idle state reached after
            // moveToPosition does not start it again.
            fragment.needScroll = false
            fragment.moveToPosition(
                fragment.binding!!.genrePageList,
                fragment.scrollPosition
            )
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.canSyncTop) {
            // Keep the top group bar in sync with the group shown at the top of the page list.
            val firstPos =
                recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
            // Both positions come from attached children, so the first or last of them may be only
            // partly visible.
            val lastPos =
                recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
            // The top bar moves only when the first child's adapter position is a key of topMap2.
            if (fragment.genreController.topMap2.keys.contains(firstPos)) {
                val lastTopPos = fragment.genreController.adapter.itemCount - 1
                // If the last child is the final page item, the last top entry wins: with 30 page
                // items and lastPos 29, pos is the top adapter's itemCount - 1. Otherwise the
                // value mapped for firstPos is used, falling back to 0 when it is null.
                val pos =
                    if (lastPos == lastTopPos) fragment.topController.value.adapter.itemCount - 1 else fragment.genreController.topMap2[firstPos]
                        ?: 0
                (fragment.binding!!).genreTopList.scrollToPosition(pos)
                fragment.topController.value.setSelect(pos)
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.canSyncTop = true
        }
    }
}
