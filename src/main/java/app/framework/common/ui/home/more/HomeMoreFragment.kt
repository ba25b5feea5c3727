/*
 * Shows every book of one home section in a refreshable grid. The section id from the arguments
 * keys both the view model and the controller. The view model starts loading as soon as it is
 * made, so this fragment only subscribes to its results and asks again on a pull or on the error
 * state's retry. Each result ends the refresh spinner and calls the controller's refreshData. It
 * then adds the books, shows the empty state or shows the error state.
 */
package app.framework.common.ui.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerRefreshBinding
import app.framework.common.BaseFragment
import app.framework.common.ui.activitycenter.TypedClickListener
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.home.BookClickListener
import app.framework.common.ui.home.HomeController
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.channel.ChannelRecommendController
import app.framework.common.ui.home.discount.DiscountItemDecoration
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState

/** A home section's books in full (/more/<section id>). */
class HomeMoreFragment : BaseFragment<RecyclerRefreshBinding>() {

    /**
     * A missing argument gives an empty id, which then keys both the view model and the
     * controller.
     */
    private val sectionId: String by lazy { requireArguments().getString(ARG_SECTION_ID, "") }

    val viewModel by lazy {
        ViewModelProvider(this, HomeMoreViewModel.Factory(sectionId)).get(HomeMoreViewModel::class.java)
    }
    val adapter by lazy {
        ChannelRecommendController(sectionId).also {
            it.listener = BookClickListener(this, "home_more")
            // Each row's analytics data takes the section id as a number where it parses, else 0:
            // "12" gives 12 and "new" gives 0, while recommendId keeps the text as it is. A click
            // on the row opens the book's detail page directly.
            it.row = { book, index ->
                BookMoreListItem(book, ItemSensorData(book.id.toString(), sectionId.toIntOrNull() ?: 0, index, recommendId = sectionId)) { b, _ ->
                    BookDetailActivity.BookDetailNavigator.open(requireContext(), b.id.toString(), "home_more", 0)
                }
            }
        }
    }
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.recycler_refresh, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(TypedClickListener(this, 6))
        mStateHelper = DefaultStateHelper(binding.statusLayout).bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(0, getString(R.string.store_empty))
        // The retry asks for a fresh load and puts the loading view back until that result
        // arrives.
        mStateHelper.setErrorState(getString(R.string.store_load_failed)) {
            viewModel.refresh()
            mStateHelper.showLoading()
        }
        val manager = GridLayoutManager(requireContext(), HomeController.SPAN_COUNT)
        manager.spanSizeLookup = adapter.spanSizeLookup
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.setController(adapter)
        binding.recyclerView.addItemDecoration(DiscountItemDecoration())
        binding.refreshLayout.setOnRefreshListener { viewModel.refresh() }
        // Loading shows first, and the subscription below replaces it as soon as a result comes
        // in.
        mStateHelper.showLoading()

        // booksSubject keeps its latest result, so a view made again, after a rotation for
        // instance, gets the last answer when it subscribes and needs no new request.
        addDisposable(viewModel.booksSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.refreshLayout.isRefreshing = false
            adapter.refreshData()
            when (it.state) {
                is LoadState.Success -> {
                    // The toolbar takes the section's name from the answer, not from the
                    // arguments.
                    binding.toolbar.title = it.data?.name
                    adapter.addBooks(it.data?.books.orEmpty())
                    mStateHelper.showContent()
                }
                is LoadState.Empty -> mStateHelper.showEmpty()
                else -> mStateHelper.showError()
            }
        })
    }

    companion object {
        private const val ARG_SECTION_ID = "section_id"

        fun newInstance(sectionId: String) = HomeMoreFragment().apply {
            arguments = bundleOf(ARG_SECTION_ID to sectionId)
        }
    }
}
