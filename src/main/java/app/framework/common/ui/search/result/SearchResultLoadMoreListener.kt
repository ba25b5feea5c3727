/*
 * A scroll listener that, when the base class asks for more data, requests another page of search
 * results using the view model's current keyword, page and filters. The outcome, success or
 * failure, is pushed to loadMoreSubject for the fragment to consume.
 */
package app.framework.common.ui.search.result

import androidx.recyclerview.widget.RecyclerView
import app.framework.common.ui.home.model_helpers.LoadMoreRecyclerViewScrollListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import state.LoadState
import state.Resource

class SearchResultLoadMoreListener(
    private val fragment: SearchResultFragment,
    layoutManager: RecyclerView.LayoutManager
) : LoadMoreRecyclerViewScrollListener(layoutManager) {

    override fun fetchMoreData() {
        // This marks loading as in progress in the base class before the request starts.
        setIsLoadMore(true)
        fragment.controller.showLoadMore()
        val viewModel = fragment.viewModel
        // The request is added to requests, so a new search disposes it if it is still pending.
        viewModel.requests.add(
            viewModel.repository.searchBook(
                viewModel.currentKeyword,
                viewModel.page,
                null,
                "7",
                true,
                viewModel.filterOne?.second,
                viewModel.filterTwo?.first,
                viewModel.filterThree?.first
            )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map { Resource(LoadState.Success, it) }
                .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
                .doOnSuccess { viewModel.loadMoreSubject.onNext(it) }
                .subscribe()
        )
    }
}
