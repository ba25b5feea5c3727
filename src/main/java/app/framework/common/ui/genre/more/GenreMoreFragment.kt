/*
 * Shows one genre's books in a grid. GenreMoreViewModel loads the pages, and a
 * ChannelRecommendController renders them with one BookGenreListItem per book. A state helper
 * switches between loading, content, empty and error. booksSubject carries a first page and
 * moreBooksSubject carries later pages, which are appended. A filter change, the error retry and a
 * recreated view all go back to the view model's first page, while the scroll listener asks for
 * the next one. loadMoreListener and mStateHelper are assigned in onViewCreated, before either
 * subscription that uses them.
 */
package app.framework.common.ui.genre.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.GenreListBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.home.BookClickListener
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.channel.ChannelRecommendController
import app.framework.common.ui.home.model_helpers.LoadMoreRecyclerViewScrollListener
import app.framework.common.ui.search.result.SearchFilterLayout
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/** A genre's books (/genre/<id>), more as the list reaches its end, pull to refresh. */
class GenreMoreFragment : BaseFragment<GenreListBinding>() {

    /**
     * Read on first use from the arguments that newInstance set; a missing key reads as 0.
     */
    private val genreId: Int by lazy { requireArguments().getInt(ARG_GENRE_ID) }

    val viewModel by lazy {
        // The factory hands the genre id to the view model, which starts loading its first page as
        // soon as it is created.
        ViewModelProvider(this, GenreMoreViewModel.Factory(genreId)).get(GenreMoreViewModel::class.java)
    }

    fun viewModel() = viewModel

    val adapter by lazy {
        // Each row the controller asks for becomes a BookGenreListItem, with the second argument
        // ignored. A click on the row opens that book's detail page tagged "genre".
        ChannelRecommendController("genre_$genreId").also {
            it.listener = BookClickListener(this, "genre")
            it.row = { book, _ ->
                BookGenreListItem(book, { b -> BookDetailActivity.BookDetailNavigator.open(requireContext(), b.id.toString(), "genre", 0) })
            }
        }
    }

    /** The sort, status and price filters; a change loads the list again from its start. */
    val filterLayout = lazy {
        // Held as a Lazy rather than a delegate, so the panel is built only when something reads
        // filterLayout.value.
        SearchFilterLayout(requireContext()).apply {
            // Made anew (the phone turned), the panel starts from the choices the view model kept.
            appliedFirst = viewModel.sortPicked
            appliedSecond = viewModel.statusPicked
            appliedThird = viewModel.pricePicked
            syncTempFilters()
            // Only a real change reloads. The picks are saved on the view model first because its
            // load reads sort, isFinish and isVip from them; then the has-more flag is reopened
            // and page 0 is requested.
            onFilterChanged = { changed, sort, status, price ->
                if (changed) {
                    viewModel.sortPicked = sort
                    viewModel.statusPicked = status
                    viewModel.pricePicked = price
                    mStateHelper.showLoading()
                    loadMoreListener.setHasMoreData(true)
                    viewModel.refresh()
                }
            }
        }
    }
    /**
     * Both are assigned in onViewCreated before the subscriptions that rely on them.
     */
    lateinit var loadMoreListener: LoadMoreRecyclerViewScrollListener
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GenreListBinding =
        GenreListBinding.bind(inflater.inflate(R.layout.genre_list, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no name argument the title falls back to an empty string.
        binding.toolbar.title = requireArguments().getString(ARG_GENRE_NAME, "")
        binding.toolbar.setNavigationOnClickListener(BookDetailClickListener2(this, 5))
        binding.searchFilter.setText(R.string.store_filter)
        binding.searchFilter.setOnClickListener(TypedClickListener(this, 4))
        mStateHelper = DefaultStateHelper(binding.genreListState).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            mStateHelper.showLoading()
            viewModel().retry()
        }
        // The controller's span lookup lets each model claim its own share of
        // HomeController.SPAN_COUNT columns.
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        manager.spanSizeLookup = adapter.spanSizeLookup
        binding.genreListList.layoutManager = manager
        binding.genreListList.setController(adapter)
        binding.genreListList.addItemDecoration(GenreItemDecoration(this))
        // At the list's end this marks a load as running, shows the footer and asks for the next
        // page. The moreBooksSubject handler clears the flag when the answer arrives.
        loadMoreListener = object : LoadMoreRecyclerViewScrollListener(manager) {
            override fun fetchMoreData() {
                setIsLoadMore(true)
                adapter.showFooter(true)
                viewModel.loadMore()
            }
        }
        binding.genreListList.addOnScrollListener(loadMoreListener)
        binding.genreListRefresh.setOnRefreshListener(MoreRefreshListener(this, MoreRefreshListener.KIND_STORE_HOME_GENRE))
        mStateHelper.showLoading()
        // Made anew (the phone turned), the kept view model holds only its first page and counts on from its last:
        // the list is read again.
        if (savedInstanceState != null) viewModel.refresh()

        // booksSubject is a BehaviorSubject, so this subscription at once receives the last first
        // page the view model emitted.
        addDisposable(viewModel.booksSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.genreListRefresh.isRefreshing = false
            // The list read from its start dropped any next page on its way: the list's end asks again.
            loadMoreListener.setIsLoadMore(false)
            adapter.refreshData()
            when (it.state) {
                is LoadState.Success -> {
                    // The view model sets Success only for a non-empty list, so orEmpty is just a
                    // null guard.
                    adapter.addBooks(it.data.orEmpty())
                    mStateHelper.showContent()
                }
                is LoadState.Empty -> mStateHelper.showEmpty()
                else -> mStateHelper.showError()
            }
        })
        // moreBooksSubject is a PublishSubject, so a page that arrives while nothing is subscribed
        // is not replayed.
        addDisposable(viewModel.moreBooksSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            loadMoreListener.setIsLoadMore(false)
            // On a failed page the view model has already stepped its page counter back, so the
            // next request at the list's end asks for the same page again.
            when (it.state) {
                is LoadState.Success -> adapter.addBooks(it.data.orEmpty())
                is LoadState.Empty -> {
                    // An empty page clears the has-more flag and hides the footer; a filter change
                    // sets the flag back to true.
                    loadMoreListener.setHasMoreData(false)
                    adapter.showFooter(false)
                }
                else -> adapter.addBooks(emptyList())
            }
        })
    }

    companion object {
        private const val ARG_GENRE_ID = "genre_id"
        private const val ARG_GENRE_NAME = "genre_name"

        /**
         * The name defaults to an empty string, which then becomes a blank toolbar title.
         */
        fun newInstance(genreId: Int, name: String = "") = GenreMoreFragment().apply {
            arguments = bundleOf(ARG_GENRE_ID to genreId, ARG_GENRE_NAME to name)
        }
    }
}
