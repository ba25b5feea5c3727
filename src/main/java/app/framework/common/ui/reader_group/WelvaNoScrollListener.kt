package app.framework.common.ui.reader_group

import android.widget.AbsListView

/**
 * Represents a scroll listener
 * hold a [fragment] instance and update
 * its visible chapter range and chapter count
 */
class WelvaNoScrollListener(
  private val fragment: WelvaNoFragment
) : AbsListView.OnScrollListener {

  /**
   * Once scrolling settles, the control views are refreshed with the current layout config.
   */
  override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    fragment.apply {
      if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        toggleControlViews(getLayoutConfig())
    }

  }

  override fun onScroll(
    view: AbsListView?,
    firstVisibleItem: Int,
    visibleItemCount: Int,
    totalItemCount: Int
  ) {
    // An empty list leaves the fragment's range unchanged.
    if (totalItemCount > 0) {
      fragment.apply {
        // The range is one-based and inclusive. For example, firstVisibleItem 0 with 5 visible
        // items gives start 1 and end 5.
        chapterStartIndex = firstVisibleItem + 1
        chapterEndIndex = firstVisibleItem + visibleItemCount
        chapterCount = totalItemCount
        // The control views are refreshed only on the first load or when the range touches either
        // end of the list. After the first refresh, isFirstLoad is cleared.
        if (isFirstLoad || chapterStartIndex == 1 || chapterEndIndex == totalItemCount) {
          isFirstLoad = false
          toggleControlViews(getLayoutConfig())
        }
      }
    }
  }

}
