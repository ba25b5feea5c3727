package app.framework.common.ui.home

import androidx.recyclerview.widget.RecyclerView

import app.framework.common.ui.home.model_helpers.LoadMoreRecyclerViewScrollListener

/**
 * The listener that fetches more recommended books to be added to the Home Page
 * when the list asks for more data.
 *
 * @param homeFragment The [HomeFragment] that this listener is attached to.
 *
 * @constructor Create a new instance of the class with the given [LayoutManager].
 */
class HomeLoadMoreScrollListener constructor(
    private val homeFragment: HomeFragment,
    manager: RecyclerView.LayoutManager
) : LoadMoreRecyclerViewScrollListener(manager) {
    override fun fetchMoreData() {
        // Mark the list as loading more and show the loading footer.
        homeFragment.loadMoreListener.setIsLoadMore(true)
        homeFragment.homeController.showLoadMore()
        // The request is made only after the flag and footer are set, so both are in place before
        // any result comes back. The size passed comes from the controller.
        homeFragment.viewModel.value.requestMoreRecommends(homeFragment.homeController.moreBooksSize)
    }
}
