package app.framework.common.ui.home.model_helpers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Asks for the next page ([fetchMoreData]) when a downward scroll brings the list within
 * [threshold] items of its end, unless a page is already loading or there is no more data.
 */
abstract class LoadMoreRecyclerViewScrollListener(
    private val layoutManager: RecyclerView.LayoutManager,
    private val threshold: Int = 3
) : RecyclerView.OnScrollListener() {

    private var isLoadMore = false
    private var hasMoreData = true

    fun setIsLoadMore(loading: Boolean) {
        isLoadMore = loading
    }

    fun setHasMoreData(more: Boolean) {
        hasMoreData = more
    }

    abstract fun fetchMoreData()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || isLoadMore || !hasMoreData) return
        val last = when (val manager = layoutManager) {
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            else -> -1
        }
        if (last >= 0 && last >= layoutManager.itemCount - 1 - threshold) {
            fetchMoreData()
        }
    }
}
