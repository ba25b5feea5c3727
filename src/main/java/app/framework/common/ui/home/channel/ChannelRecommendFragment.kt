/*
 * Shows a channel's books in a grid and feeds it from two view-model streams. recommendState
 * replaces the whole list on the first load, on a pull to refresh and on a retry, and it also sets
 * the toolbar title. moreRecommendsSubject appends the pages that the scroll listener asks for,
 * using the count of books already shown as the offset. A DefaultStateHelper switches between
 * loading, empty, error and content. Each answer clears the scroll listener's loading flag so that
 * the list's end can ask again.
 */
package app.framework.common.ui.home.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerRefreshBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.ClickActionListener
import app.framework.common.ui.home.BookClickListener
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.HomeItemDecoration
import app.framework.common.ui.home.model_helpers.LoadMoreRecyclerViewScrollListener
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * A channel's page: its books, more of them as the list reaches its end, pull to refresh.
 */
class ChannelRecommendFragment : BaseFragment<RecyclerRefreshBinding>() {

    /**
     * A missing argument gives an empty id, which still reaches the view-model factory and the
     * controller.
     */
    private val channelId: String by lazy { requireArguments().getString(ARG_CHANNEL_ID, "") }

    /**
     * ViewModelProvider keeps this view model while the fragment is made anew, so the factory runs
     * only when no view model is held yet.
     */
    val viewModel by lazy {
        ViewModelProvider(this, ChannelRecommendViewModel.ViewModelFactory(channelId))
            .get(ChannelRecommendViewModel::class.java)
    }
    /**
     * The controller lives as long as the fragment object, and every click it reports is tagged
     * "channel".
     */
    val adapter by lazy { ChannelRecommendController(channelId).also { it.listener = BookClickListener(this, "channel") } }
    lateinit var loadMoreHelper: LoadMoreRecyclerViewScrollListener
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.recycler_refresh, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(ClickActionListener(this, 8))
        mStateHelper = DefaultStateHelper(binding.statusLayout).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        // The retry turns paging back on, since an Empty answer may have switched it off, and then
        // reloads the channel from its start.
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            mStateHelper.showLoading()
            loadMoreHelper.setHasMoreData(true)
            viewModel.refresh()
        }
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        // The grid asks the controller for each row's width, so each model's getSpanSize, out of
        // HomeController.SPAN_COUNT, decides how many books share a row.
        manager.spanSizeLookup = adapter.spanSizeLookup
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setController(adapter)
        binding.recyclerView.addItemDecoration(HomeItemDecoration())
        // The loading flag is set before the request so that further scrolling does not ask twice.
        // The offset is the number of books shown, so with 20 shown the next page starts at 20.
        loadMoreHelper = object : LoadMoreRecyclerViewScrollListener(manager) {
            override fun fetchMoreData() {
                setIsLoadMore(true)
                adapter.showFooter(true)
                viewModel.requestMoreRecommends(adapter.size)
            }
        }
        binding.recyclerView.addOnScrollListener(loadMoreHelper)
        binding.refreshLayout.setOnRefreshListener(ChannelRecommendRefreshListener(this))
        mStateHelper.showLoading()

        addDisposable(viewModel.recommendState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.refreshLayout.isRefreshing = false
            // The list read from its start dropped any next page on its way: the list's end asks again.
            loadMoreHelper.setIsLoadMore(false)
            when (it.state) {
                is LoadState.Success -> {
                    binding.toolbar.title = it.data?.name
                    // refreshData empties the list before the new books go in, so a refresh
                    // replaces the list rather than adding to it. A success with no books shows
                    // the empty state.
                    adapter.refreshData()
                    adapter.addBooks(it.data?.books.orEmpty())
                    if (adapter.size == 0) mStateHelper.showEmpty() else mStateHelper.showContent()
                }
                is LoadState.Failure -> mStateHelper.showError()
                else -> Unit
            }
        })
        // An Empty answer ends paging and shows the "no more" footer. Any other state, a failure
        // among them, adds no books; because addBooks clears the footer, the loading footer goes
        // away while paging stays on for the next scroll.
        addDisposable(viewModel.moreRecommendsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            loadMoreHelper.setIsLoadMore(false)
            when (it.state) {
                is LoadState.Success -> adapter.addBooks(it.data.orEmpty())
                is LoadState.Empty -> {
                    loadMoreHelper.setHasMoreData(false)
                    adapter.showFooter(false)
                }
                else -> adapter.addBooks(emptyList())
            }
        })
    }

    companion object {
        private const val ARG_CHANNEL_ID = "channel_id"

        /**
         * The channel id travels in the arguments, so it is still there when the system makes the
         * fragment anew.
         */
        fun newInstance(channelId: String) = ChannelRecommendFragment().apply {
            arguments = bundleOf(ARG_CHANNEL_ID to channelId)
        }
    }
}
