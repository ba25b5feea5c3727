/*
 * Shows a channel's discount zone as one section of a HomeController. discountListSubject answers
 * set that section, and moreDiscountListSubject answers append books to it. Setting the view
 * model's page to 0 before fetchData reads the zone from its start. The scroll listener's
 * fetchMoreData reads on from the page the view model holds now, and each answer clears the
 * listener's loading flag.
 */
package app.framework.common.ui.home.discount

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
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.home.BookClickListener
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.model_helpers.LoadMoreRecyclerViewScrollListener
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * The discount zone of a channel: its discounted books, page after page by the server's cursor.
 */
class DiscountFragment : BaseFragment<RecyclerRefreshBinding>() {

    /**
     * Bundle.getInt gives 0 when the argument is missing, and that channel id is handed to the
     * factory.
     */
    val viewModel by lazy {
        ViewModelProvider(this, DiscountViewModel.ViewModelFactory(requireArguments().getInt(ARG_CHANNEL_ID)))
            .get(DiscountViewModel::class.java)
    }
    /**
     * The controller is made together with the fragment object, and every click it reports is
     * tagged "discount".
     */
    private val homeController = HomeController().also { it.listener = BookClickListener(this, "discount") }
    lateinit var loadMoreListener: LoadMoreRecyclerViewScrollListener
    lateinit var mStateHelper: DefaultStateHelper

    fun getHomeController() = homeController

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.recycler_refresh, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(EpoxyClickHandler(this, 5))
        mStateHelper = DefaultStateHelper(binding.statusLayout).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        // The retry resets the page to 0, so fetchData reads from the first page again instead of
        // from where the cursor stopped.
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            mStateHelper.showLoading()
            viewModel.page = 0
            viewModel.fetchData()
        }
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        // The grid takes each row's width from the controller's models, out of
        // HomeController.SPAN_COUNT columns.
        manager.spanSizeLookup = homeController.spanSizeLookup
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setController(homeController)
        binding.recyclerView.addItemDecoration(DiscountItemDecoration())
        // The request goes out with the view model's page as it stands, so each call continues
        // after the last page read. The loading flag is set first so that scrolling does not ask
        // twice.
        loadMoreListener = object : LoadMoreRecyclerViewScrollListener(manager) {
            override fun fetchMoreData() {
                setIsLoadMore(true)
                homeController.showLoadMore()
                viewModel.fetchData()
            }
        }
        binding.recyclerView.addOnScrollListener(loadMoreListener)
        binding.refreshLayout.setOnRefreshListener(RefreshActionListener(this, 2))
        mStateHelper.showLoading()
        // Made anew (the phone turned), the kept view model holds only its first page and its cursor is past the last:
        // the zone is read again.
        if (savedInstanceState != null) {
            viewModel.page = 0
            viewModel.fetchData()
        }

        // Failure is checked first, so a failed answer shows the error state even when it carries
        // data. A success that is null or has no books shows the empty state. Otherwise the single
        // section replaces what was shown.
        addDisposable(viewModel.discountListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.refreshLayout.isRefreshing = false
            loadMoreListener.setIsLoadMore(false)
            val recommend = it.data
            when {
                it.state is LoadState.Failure -> mStateHelper.showError()
                recommend == null || recommend.books.isEmpty() -> mStateHelper.showEmpty()
                else -> {
                    homeController.setSections(listOf(recommend))
                    mStateHelper.showContent()
                }
            }
        })
        addDisposable(viewModel.moreDiscountListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            loadMoreListener.setIsLoadMore(false)
            val books = it.data?.books.orEmpty()
            // Only a success with no books ends paging. A failure appends its possibly empty list
            // and leaves paging on, so the next scroll to the end asks again.
            if (it.state is LoadState.Success && books.isEmpty()) {
                loadMoreListener.setHasMoreData(false)
                homeController.showNoMore()
            } else {
                homeController.addMoreBooks(books)
            }
        })
    }

    companion object {
        private const val ARG_CHANNEL_ID = "channel_id"

        /**
         * The channel id is stored as an Int, matching the getInt read in the view model's
         * factory.
         */
        fun newInstance(channelId: Int) = DiscountFragment().apply {
            arguments = bundleOf(ARG_CHANNEL_ID to channelId)
        }
    }
}
