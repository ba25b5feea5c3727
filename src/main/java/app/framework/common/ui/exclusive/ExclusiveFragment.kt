/*
 * Builds one channel's store page. ExclusiveViewModel, created for the channel id from the
 * arguments, publishes the sections on homeDataSubject and further books on recommendSubject. Both
 * are observed on the main thread and handed to HomeController, which draws the grid. loadMore
 * asks for books beyond the extra ones already shown, and ExclusiveLoadMoreListener on the list's
 * scrolling is told whether a request is running and whether more exist. Pull to refresh and the
 * error state's retry both ask for the sections again.
 */
package app.framework.common.ui.exclusive

import app.framework.common.ui.activitycenter.RefreshActionListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerRefreshBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.HomeItemDecoration
import app.framework.common.ui.home.BookExposureRunnable
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * A channel's own store page ("exclusive"): the channel's sections like the home list, more of its
 * books as the list reaches its end, pull to refresh.
 */
class ExclusiveFragment : BaseFragment<RecyclerRefreshBinding>() {

    /**
     * Empty when the argument is missing; the page name then becomes channel_.
     */
    private val channelId: String by lazy { requireArguments().getString(ARG_CHANNEL_ID, "") }

    val viewModel by lazy {
        ViewModelProvider(this, ExclusiveViewModel.ChannelViewModelFactory(channelId)).get(ExclusiveViewModel::class.java)
    }
    /**
     * Created with the fragment rather than its view, so the same controller is handed to each new
     * RecyclerView.
     */
    val exclusiveController = HomeController().also {
        it.listener = ExclusiveItemClickListener(this)
        it.addModelBuildListener(ExclusiveVisibilityListener(this))
    }
    /**
     * Passed as a Lazy, so the exposure report creates the analytics view model only when it first
     * runs.
     */
    val sensorsAnalyticsViewModel: Lazy<SensorsAnalyticsViewModel> = lazy {
        ViewModelProvider(this, SensorsAnalyticsViewModel.Factory()).get(SensorsAnalyticsViewModel::class.java)
    }
    /** Reports the books on screen; ExclusiveVisibilityListener posts it after each build. */
    val runnable: Runnable by lazy { BookExposureRunnable({ viewBinding?.recyclerView }, sourcePage(), sensorsAnalyticsViewModel) }
    /**
     * Set in onViewCreated; loadMore and the recommend subscriber both use it, so neither may run
     * before the view exists.
     */
    lateinit var loadMoreListener: ExclusiveLoadMoreListener
    lateinit var mStateHelper: DefaultStateHelper

    fun sourcePage() = "channel_$channelId"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.recycler_refresh, container, false))

    fun loadMore() {
        // The flag is set before the request; the recommend subscriber clears it whatever the
        // result is.
        loadMoreListener.setIsLoadMore(true)
        exclusiveController.showLoadMore()
        viewModel.requestRecommendBooks(exclusiveController.moreBooksSize)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tab under the store's tabs: the layout's top bar (with its back arrow) is not shown.
        (binding.toolbar.parent as View).visibility = View.GONE
        mStateHelper = DefaultStateHelper(binding.statusLayout).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        // Retry shows the loading state again before it asks for the sections.
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            mStateHelper.showLoading()
            viewModel.requestHomeData(true)
        }
        // The span sizes come from the controller, so each model decides its width within
        // SPAN_COUNT columns.
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        manager.spanSizeLookup = exclusiveController.spanSizeLookup
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setController(exclusiveController)
        binding.recyclerView.addItemDecoration(HomeItemDecoration())
        loadMoreListener = ExclusiveLoadMoreListener(this, manager)
        binding.recyclerView.addOnScrollListener(loadMoreListener)
        binding.refreshLayout.setOnRefreshListener(RefreshActionListener(this, 1))
        // Loading stays until homeDataSubject emits a Success or a Failure.
        mStateHelper.showLoading()

        addDisposable(viewModel.homeDataSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Cleared on every result, whether or not a pull started it.
            binding.refreshLayout.isRefreshing = false
            when (it.state) {
                is LoadState.Success -> {
                    // A null list is drawn as an empty one and shows the empty state.
                    exclusiveController.setSections(it.data.orEmpty())
                    if (it.data.isNullOrEmpty()) mStateHelper.showEmpty() else mStateHelper.showContent()
                }
                is LoadState.Failure -> mStateHelper.showError()
                else -> Unit
            }
        })
        addDisposable(viewModel.recommendSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Any result ends the running load, so another one may start.
            loadMoreListener.setIsLoadMore(false)
            when (it.state) {
                is LoadState.Success -> exclusiveController.addMoreBooks(it.data?.books.orEmpty())
                is LoadState.Empty -> {
                    // Empty ends paging: the listener learns there is no more data and the
                    // controller shows its no-more row.
                    loadMoreListener.setHasMoreData(false)
                    exclusiveController.showNoMore()
                }
                else -> exclusiveController.resetLoadMoreState()
            }
        })
    }

    companion object {
        private const val ARG_CHANNEL_ID = "channel_id"

        /**
         * The channel id travels in the arguments, so a recreated fragment still has it.
         */
        fun newInstance(channelId: String) = ExclusiveFragment().apply {
            arguments = bundleOf(ARG_CHANNEL_ID to channelId)
        }
    }
}
