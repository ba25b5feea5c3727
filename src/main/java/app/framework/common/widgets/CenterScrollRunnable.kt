package app.framework.common.widgets

import androidx.recyclerview.widget.RecyclerView

/**
 * Posted to a list: scrolls it so that [position] comes to the middle, once layout has run.
 */
class CenterScrollRunnable(
    private val manager: RecyclerView.LayoutManager,
    private val position: Int,
    private val centerLayoutManager: CenterLayoutManager,
    private val list: RecyclerView
) : Runnable {

    override fun run() {
        if (position < 0 || position >= manager.itemCount) return
        centerLayoutManager.smoothScrollToPosition(list, RecyclerView.State(), position)
    }
}
