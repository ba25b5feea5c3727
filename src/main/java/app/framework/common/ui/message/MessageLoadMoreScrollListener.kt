package app.framework.common.ui.message

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks for the next page of messages when the list is scrolled near its end, one page at a time. */
class MessageLoadMoreScrollListener(
    private val fragment: NotificationFragment,
    private val layoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {

    private var hasMoreData = true
    private var isLoadMore = false

    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
    }

    fun setIsLoadMore(isLoadMore: Boolean) {
        this.isLoadMore = isLoadMore
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val last = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (dy <= 0 || !hasMoreData || isLoadMore || last < layoutManager.itemCount - 2) return
        isLoadMore = true
        fragment.controller.showLoadMore()
        fragment.viewModel.requestMessages(true)
    }
}
