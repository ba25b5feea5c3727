/*
 * Handles the pull-to-refresh gesture on the channel recommendation fragment. It shows the
 * spinner, lets paging resume, clears the adapter's data and asks the view model for the first
 * page again.
 */
package app.framework.common.ui.home.channel

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.RecyclerRefreshBinding

class ChannelRecommendRefreshListener(
    private val fragment: ChannelRecommendFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        (fragment.binding as RecyclerRefreshBinding).refreshLayout.isRefreshing = true
        // Paging may have stopped at the last page, so it is marked as having more data before the
        // list restarts.
        fragment.loadMoreHelper.setHasMoreData(true)
        fragment.adapter.refreshData()
        fragment.viewModel.requestChannelRecommend()
    }
}
