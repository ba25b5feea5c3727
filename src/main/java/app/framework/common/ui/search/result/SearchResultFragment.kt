package app.framework.common.ui.search.result

import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.SearchResultBinding
import app.bookstore.model.Book
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.hint.SearchRecommendAdapter
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/**
 * The books that match the keyword, more of them as the list reaches its end; for a keyword with
 * no match, the empty state and the recommended books instead.
 */
class SearchResultFragment : BaseFragment<SearchResultBinding>() {

    val viewModel: SearchViewModel
        get() = (requireActivity() as SearchActivity).viewModel
    val controller = SearchResultController()
    val emptyRecommendAdapter = SearchRecommendAdapter()
    var sourceId = SearchResultController.SOURCE_ID
    private lateinit var loadMoreListener: SearchResultLoadMoreListener
    private lateinit var mStateHelper: DefaultStateHelper
    private var recommendBooks: List<Book> = emptyList()
    /** Opens a recommended book's detail; on the list only while it shows the recommendations. */
    private var recommendClick: SearchResultItemClickListener? = null

    /** The sort, status and price filters; a change searches the keyword again with them. */
    val filterLayout = lazy {
        SearchFilterLayout(requireContext()).apply {
            // Made anew (the phone turned), the panel starts from the filters the view model kept.
            appliedFirst = viewModel.filterOne
            appliedSecond = viewModel.filterTwo
            appliedThird = viewModel.filterThree
            syncTempFilters()
            onFilterChanged = { changed, sort, status, price ->
                if (changed) {
                    viewModel.filterOne = sort
                    viewModel.filterTwo = status
                    viewModel.filterThree = price
                    viewModel.search(viewModel.currentKeyword)
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SearchResultBinding =
        SearchResultBinding.bind(inflater.inflate(R.layout.search_result, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStateHelper = DefaultStateHelper(binding.searchResultStatus).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setErrorState(getString(R.string.store_search_failed)) {
            viewModel.search(viewModel.currentKeyword)
        }
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The recommendations of an empty result take whole rows.
            override fun getSpanSize(position: Int): Int =
                if (binding.searchResultList.adapter === controller.adapter) controller.spanSizeLookup.getSpanSize(position)
                else HomeController.SPAN_COUNT
        }
        binding.searchResultList.layoutManager = manager
        binding.searchResultList.addItemDecoration(SearchResultItemDecoration())
        binding.searchResultList.adapter = controller.adapter
        loadMoreListener = SearchResultLoadMoreListener(this, manager)
        binding.searchResultList.addOnScrollListener(loadMoreListener)
        controller.bookClick = { book, _ ->
            BookDetailActivity.BookDetailNavigator.open(requireContext(), book.id.toString(), "search", 0)
        }
        controller.genreClick = { genre, _ -> (requireActivity() as SearchActivity).search(genre) }
        binding.searchFilter.setText(R.string.store_filter)
        binding.searchFilter.setOnClickListener(MultiActionClickListener(this, 20))

        addDisposable(viewModel.hotWordsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            recommendClick?.let { old -> binding.searchResultList.removeOnItemTouchListener(old) }
            recommendBooks = it.data
            sourceId = it.id.toString()
            recommendClick = SearchResultItemClickListener(this, it)
            if (binding.searchResultList.adapter === emptyRecommendAdapter) showEmpty()
        })
        addDisposable(viewModel.resultSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it.state) {
                is LoadState.Loading -> {
                    // The list's end asks for no page of the new search before its first page is in.
                    loadMoreListener.setHasMoreData(false)
                    mStateHelper.showLoading()
                }
                is LoadState.Success -> {
                    val found = it.data?.list.orEmpty()
                    viewModel.page++
                    loadMoreListener.setIsLoadMore(false)
                    loadMoreListener.setHasMoreData(found.isNotEmpty())
                    if (found.isEmpty()) showEmpty() else showFound(found)
                }
                is LoadState.Failure -> {
                    // The books found for the words searched before go: the list is this search's.
                    showFound(emptyList())
                    loadMoreListener.setHasMoreData(false)
                    mStateHelper.showError()
                }
                else -> Unit
            }
        })
        addDisposable(viewModel.loadMoreSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            loadMoreListener.setIsLoadMore(false)
            val more = it.data?.list.orEmpty()
            if (it.state is LoadState.Success && more.isNotEmpty()) {
                viewModel.page++
                controller.addBooks(more)
            } else if (it.state is LoadState.Success) {
                loadMoreListener.setHasMoreData(false)
                controller.showNoMore()
            } else {
                controller.addBooks(emptyList())
            }
        })
        // Made anew (the phone turned), the kept view model's words are searched again for this screen.
        if (savedInstanceState != null && viewModel.currentKeyword.isNotBlank()) viewModel.search(viewModel.currentKeyword)
    }

    private fun showFound(found: List<Book>) {
        recommendClick?.let { binding.searchResultList.removeOnItemTouchListener(it) }
        binding.searchResultList.adapter = controller.adapter
        controller.setBooks(found)
        mStateHelper.showContent()
    }

    /** Nothing matched: the empty state, with the recommended books below it. */
    private fun showEmpty() {
        mStateHelper.setEmptyState(0, getString(R.string.store_search_empty, viewModel.currentKeyword))
        mStateHelper.showEmpty()
        binding.searchResultList.adapter = emptyRecommendAdapter
        recommendClick?.let {
            binding.searchResultList.removeOnItemTouchListener(it)
            binding.searchResultList.addOnItemTouchListener(it)
        }
        emptyRecommendAdapter.setNewData(recommendBooks)
    }
}
