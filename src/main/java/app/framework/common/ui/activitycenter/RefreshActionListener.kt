/*
 * Serves as the pull-to-refresh handler for four kinds of fragment and picks the reload steps by
 * caseIndex: 0 for the activity center, 1 for exclusive, 2 for discount, and any other value for
 * rewards. The target is cast to the type its index implies, so a mismatched pair throws
 * ClassCastException when the user pulls to refresh.
 */
package app.framework.common.ui.activitycenter

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.framework.common.BaseFragment
import app.framework.common.ui.exclusive.ExclusiveFragment
import app.framework.common.ui.home.discount.DiscountFragment
import app.framework.common.ui.rewards.RewardsFragment

class RefreshActionListener(
    private val target: BaseFragment<*>,
    private val caseIndex: Int
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (caseIndex) {
            0 -> {
                val fragment = target as ActivityCenterFragment
                fragment.refreshViewModel.loadActivities("")
            }
            1 -> {
                val fragment = target as ExclusiveFragment
                // binding!! throws once the fragment's view binding is null, so this branch needs
                // the view to still exist.
                val binding = fragment.binding!!
                binding.refreshLayout.isRefreshing = true
                // Paging is re-enabled before the new first page is requested.
                fragment.loadMoreListener.setHasMoreData(true)
                // The page on its way is dropped with the view model's requests below.
                fragment.loadMoreListener.setIsLoadMore(false)
                fragment.exclusiveController.refreshData()
                with(fragment.viewModel) {
                    onCleared()
                    requestHomeData(true)
                }
            }
            2 -> {
                val fragment = target as DiscountFragment
                fragment.loadMoreListener.setHasMoreData(true)
                fragment.getHomeController().resetLoadMoreState()
                with(fragment.viewModel) {
                    // page is set before fetchData runs, so that call sees 0.
                    page = 0
                    fetchData()
                }
            }
            else -> {
                val fragment = target as RewardsFragment
                // Rewards only asks its controller to refresh data and status; no load-more state
                // is reset here.
                fragment.getHomeController().refreshData()
                fragment.getHomeController().refreshStatus()
            }
        }
    }
}
