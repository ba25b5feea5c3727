/*
 * Connects the shared load-more scroll listener to this screen: whenever the base listener calls
 * fetchMoreData, the fragment's loadMore runs.
 */
package app.framework.common.ui.exclusive

import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.home.model_helpers.LoadMoreRecyclerViewScrollListener

class ExclusiveLoadMoreListener(val fragment: ExclusiveFragment, manager: RecyclerView.LayoutManager) :
    LoadMoreRecyclerViewScrollListener(manager) {
    override fun fetchMoreData() {
        fragment.loadMore()
    }
}
