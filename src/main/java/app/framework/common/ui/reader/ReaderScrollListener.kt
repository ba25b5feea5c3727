/*
 * Tracks which list items are visible in the reader. It updates the fragment's chrome visibility
 * on request, at either end of the list, and when scrolling stops.
 */
package app.framework.common.ui.reader

import android.widget.AbsListView

class ReaderScrollListener(
    val readerFragment: ReaderFragment
) : AbsListView.OnScrollListener {
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // An empty list leaves the previous bounds untouched.
        if (totalItemCount > 0) {
            // Bounds are 1-based: first item 4 with 3 visible out of 10 gives lower 5, upper 7 and
            // sentinel 10.
            readerFragment.lowerBound = firstVisibleItem + 1
            val upperBound = firstVisibleItem + visibleItemCount
            readerFragment.upperBound = upperBound
            val sentinel = totalItemCount
            readerFragment.sentinelIndex = sentinel
            // Runs when an update was flagged, the first item is visible, or the last item is
            // visible; clearing the flag makes a flagged update happen once.
            if (readerFragment.needsUpdate || readerFragment.lowerBound == 1 || upperBound == sentinel) {
                readerFragment.needsUpdate = false
                val canUpdate = ReaderFragment.isPageInRange(readerFragment)
                ReaderFragment.setChromeVisible(readerFragment, canUpdate)
            }
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // 0 is SCROLL_STATE_IDLE, so this runs once scrolling ends.
        if (scrollState == 0) {
            val canUpdate = ReaderFragment.isPageInRange(readerFragment)
            ReaderFragment.setChromeVisible(readerFragment, canUpdate)
        }
    }
}
