/*
 * Builds the store list on a six-span grid driven by HomeController, with a scroll listener for
 * paging and a status layout for loading, empty and error. Sections arriving on homeDataSubject
 * replace the controller's sections. Pages arriving on moreRecommendsSubject are appended, or end
 * the paging with a no-more footer. The retry on the error state resets the status layout, the
 * paging flag and the view model, then requests the sections again.
 */
package app.framework.common.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.StoreHomeBinding
import app.framework.common.BaseFragment
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * The store tab: the home sections from the server, then more books page by page as the list
 * reaches its end; a failed first load shows the error state with a retry.
 */
class HomeFragment : BaseFragment<StoreHomeBinding>() {

    val viewModel: Lazy<HomeViewModel> = lazy {
        ViewModelProvider(this, HomeViewModel.Factory()).get(HomeViewModel::class.java)
    }
    /**
     * Created with the fragment, not the view. Its click and build listeners hold this fragment.
     */
    val homeController = HomeController().also {
        it.listener = HomeItemClickListener(this)
        it.addModelBuildListener(HomeBuildListener(this))
    }
    /**
     * This Lazy is handed to BookExposureRunnable, so the analytics view model is created only
     * when exposure is first reported.
     */
    val sensorsAnalyticsViewModel: Lazy<SensorsAnalyticsViewModel> = lazy {
        ViewModelProvider(this, SensorsAnalyticsViewModel.Factory()).get(SensorsAnalyticsViewModel::class.java)
    }
    /** Reports the books on screen; HomeBuildListener posts it after each build. */
    val runnable: Lazy<Runnable> = lazy { BookExposureRunnable({ viewBinding?.recyclerView }, "home", sensorsAnalyticsViewModel) }
    /**
     * Set in onViewCreated. The retry lambda and the more-books subscription both use it, so
     * neither may run before then.
     */
    lateinit var loadMoreListener: HomeLoadMoreScrollListener
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): StoreHomeBinding =
        StoreHomeBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStateHelper = DefaultStateHelper(binding.statusLayout).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        // reset clears the view model's running requests before the new request starts.
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            mStateHelper.reset()
            loadMoreListener.setHasMoreData(true)
            viewModel.value.apply {
                reset()
                requestHomeData(true)
            }
        }
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        // The layout manager and the controller get the same span count, so the controller's
        // spanSizeLookup divides the same six columns the grid lays out.
        homeController.spanCount = HomeController.SPAN_COUNT
        manager.spanSizeLookup = homeController.spanSizeLookup
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setController(homeController)
        binding.recyclerView.addItemDecoration(HomeItemDecoration())
        loadMoreListener = HomeLoadMoreScrollListener(this, manager)
        binding.recyclerView.addOnScrollListener(loadMoreListener)
        // Loading stays on screen until homeDataSubject delivers a state.
        mStateHelper.showLoading()

        // homeDataSubject replays its latest value, so a recreated view gets the sections at once.
        addDisposable(viewModel.value.homeDataSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it.state) {
                is LoadState.Success -> {
                    // setSections also clears the more books and the footer, so the next page
                    // request starts again from offset 0.
                    homeController.setSections(it.data.orEmpty())
                    mStateHelper.showContent()
                }
                is LoadState.Empty -> mStateHelper.showEmpty()
                is LoadState.Failure -> mStateHelper.showError()
                else -> Unit
            }
        })
        addDisposable(viewModel.value.moreRecommendsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Cleared on every answer, so the scroll listener is no longer marked as loading.
            loadMoreListener.setIsLoadMore(false)
            when (it.state) {
                is LoadState.Success -> homeController.addMoreBooks(it.data.orEmpty())
                is LoadState.NoMore -> {
                    // After an empty page, more data is marked as absent. Only the retry on the
                    // error state sets it back to true.
                    loadMoreListener.setHasMoreData(false)
                    homeController.showNoMore()
                }
                else -> homeController.resetLoadMoreState()
            }
        })
    }
}
