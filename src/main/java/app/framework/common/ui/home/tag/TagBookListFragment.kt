/*
 * Lists the books of one tag page by page, with a filter panel for status and sort order. The view
 * model sends first pages on booksSubject and next pages on moreBooksSubject. A first page comes
 * after creation, a refresh or a filter, and the fragment feeds both kinds into one controller. A
 * scroll listener asks for the next page near the end of the list, and two flags gate it.
 * isLoadMore is set while a page is on its way and is cleared by any reply. hasMoreData is cleared
 * by an empty next page and set again by a pull or a new filter.
 */
package app.framework.common.ui.home.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerRefreshBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.home.BookClickListener
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.HomeItemDecoration
import app.framework.common.ui.home.channel.ChannelRecommendController
import app.framework.common.ui.home.model_helpers.LoadMoreRecyclerViewScrollListener
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import filter.FilterData
import filter.FilterItem
import filter.FilterSortItem
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * The books of one tag (args keyword, section_id), with the filter panel for their status and
 * sort order in the toolbar.
 */
class TagBookListFragment : BaseFragment<RecyclerRefreshBinding>() {

    /**
     * A missing keyword gives an empty string, which is also the toolbar title and the
     * controller's key.
     */
    private val keyword: String by lazy { requireArguments().getString("keyword", "") }

    /**
     * section_id may be absent, and the view model then gets null.
     */
    val viewModel by lazy {
        ViewModelProvider(this, TagBookListViewModel.Factory(keyword, requireArguments().getString("section_id")))
            .get(TagBookListViewModel::class.java)
    }
    /**
     * The panel is built only on first use and outlives any single view of this fragment, which is
     * why onDestroyView removes it.
     */
    val filterLayout: Lazy<FilterLayout> = lazy {
        FilterLayout(requireContext()).apply {
            // The status choices carry ids 1 (finished) and 2 (ongoing), and the sort choices 1
            // (hot), 2 (new) and 3 (score). The view model sends the first element of each chosen
            // pair as status and sort.
            setData(
                FilterData(
                    listOf(FilterItem(1, getString(R.string.store_status_finished)), FilterItem(2, getString(R.string.store_status_ongoing))),
                    listOf(
                        FilterSortItem(1, getString(R.string.store_sort_hot), getString(R.string.store_sort_hot)),
                        FilterSortItem(2, getString(R.string.store_sort_new), getString(R.string.store_sort_new)),
                        FilterSortItem(3, getString(R.string.store_sort_score), getString(R.string.store_sort_score))
                    )
                )
            )
            // The submit uses mStateHelper and loadMoreListener, which onViewCreated sets, so it
            // works only while a view exists. Setting hasMoreData again lets a list that had
            // reached its end page again under the new filter.
            setOnSubmitListener { _, _, status, sort ->
                mStateHelper.showLoading()
                loadMoreListener.setHasMoreData(true)
                viewModel.filter(status, sort)
            }
        }
    }
    val adapter by lazy { ChannelRecommendController(keyword).also { it.listener = BookClickListener(this, "tag_books") } }
    lateinit var loadMoreListener: LoadMoreRecyclerViewScrollListener
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.recycler_refresh, container, false))

    /**
     * Opens the filter panel over the activity's content (ActivityCenterClickListener case 9), with
     * the choices in force staged again.
     */
    fun showFilter() = ActivityCenterClickListener(this, 9).onClick(binding.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(MultiActionClickListener(this, 7))
        binding.toolbar.title = keyword
        // Returning true marks the menu click as handled.
        binding.toolbar.menu.add(R.string.store_filter).setOnMenuItemClickListener { showFilter(); true }
        mStateHelper = DefaultStateHelper(binding.statusLayout).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        // The retry shows the loading view and reloads from the first page.
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            mStateHelper.showLoading()
            viewModel.refresh()
        }
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        manager.spanSizeLookup = adapter.spanSizeLookup
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setController(adapter)
        binding.recyclerView.addItemDecoration(HomeItemDecoration())
        // The listener reads the last visible position from this manager. With the default
        // threshold of 3 and 20 items, reaching position 16 (20 - 1 - 3) asks for the next page.
        loadMoreListener = object : LoadMoreRecyclerViewScrollListener(manager) {
            override fun fetchMoreData() {
                // The flag is set before the request, so further scrolls while the page loads
                // don't ask again. The controller's footer is shown while the page is on its way.
                setIsLoadMore(true)
                adapter.showFooter(true)
                viewModel.loadMore()
            }
        }
        binding.recyclerView.addOnScrollListener(loadMoreListener)
        // A pull turns paging back on, since the reloaded list may have more pages again.
        binding.refreshLayout.setOnRefreshListener {
            loadMoreListener.setHasMoreData(true)
            viewModel.refresh()
        }
        mStateHelper.showLoading()
        // Made anew (the phone turned), the kept view model holds only its first page and counts on from its last:
        // the list is read again.
        if (savedInstanceState != null) viewModel.refresh()

        addDisposable(viewModel.booksSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.refreshLayout.isRefreshing = false
            // The list read from its start dropped any next page on its way: the list's end asks again.
            loadMoreListener.setIsLoadMore(false)
            adapter.refreshData()
            when (it.state) {
                is LoadState.Success -> {
                    adapter.addBooks(it.data.orEmpty())
                    mStateHelper.showContent()
                }
                is LoadState.Empty -> mStateHelper.showEmpty()
                else -> mStateHelper.showError()
            }
        })
        addDisposable(viewModel.moreBooksSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Any reply, whether it failed or not, lets the listener ask again.
            loadMoreListener.setIsLoadMore(false)
            when (it.state) {
                is LoadState.Success -> adapter.addBooks(it.data.orEmpty())
                is LoadState.Empty -> {
                    // An empty next page ends paging until a pull or a new filter, and hides the
                    // footer.
                    loadMoreListener.setHasMoreData(false)
                    adapter.showFooter(false)
                }
                else -> adapter.addBooks(emptyList())
            }
        })
    }

    override fun onDestroyView() {
        // Takes the panel out of whatever parent it was added to, since the Lazy hands the same
        // panel to the next view and an Android view can have only one parent. The isInitialized
        // check avoids building a panel only to remove it.
        if (filterLayout.isInitialized()) (filterLayout.value.parent as? ViewGroup)?.removeView(filterLayout.value)
        super.onDestroyView()
    }
}
