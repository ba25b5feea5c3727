package app.framework.common.ui.subscribe.chaptersub

import app.framework.common.ui.bookdetail.BookDetailClickListener2
import app.framework.common.ui.profile.TaggedActionHandler
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.bookstore.model.FeedItem
import app.framework.common.BaseFragment
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogActivity
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import databinding.SubscribeRecordBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import state.Resource
import util.Errors

/** The chapters of one book (argument "book_id") the user unlocked; a batch's chapter opens that batch. */
class ChapterSubscribeFragment : BaseFragment<SubscribeRecordBinding>() {

    val viewModelLazy = lazy {
        ViewModelProvider(this, ChapterSubscribeViewModel.Factory(requireArguments().getInt("book_id")))[ChapterSubscribeViewModel::class.java]
    }
    val viewModel by viewModelLazy

    /** The view model and the list under the names the shared listeners use. */
    val mViewModel get() = viewModel
    val mAdapter = ChapterSubscribeAdapter()
    fun getSubscribeAdapter() = mAdapter

    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SubscribeRecordBinding =
        SubscribeRecordBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = getString(R.string.money_unlocked_chapters)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.refreshLayout.setScollUpChild(binding.recyclerView)
        mStateHelper = DefaultStateHelper(binding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(R.drawable.image_result_empty, getString(R.string.there_is_nothing))
            setErrorState(getString(R.string.something_went_wrong), BookDetailClickListener2(this@ChapterSubscribeFragment, 27))
        }
        mAdapter.bindToRecyclerView(binding.recyclerView)
        mAdapter.setOnItemChildClickListener(handlers.UiCallbackHandler(this, 0))
        mAdapter.setOnLoadMoreListener({ viewModel.loadMore(mAdapter.data.size) }, binding.recyclerView)
        binding.refreshLayout.setOnRefreshListener(TaggedActionHandler(this, 0))
        // Made anew (the phone turned), the kept view model holds only its last page: the list is read again.
        if (savedInstanceState != null) viewModel.loadChapters(0)
        disposables.add(viewModel.resultSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(::show))
    }

    private fun show(result: Resource<List<FeedItem>>) = showPage(result, binding.refreshLayout, mAdapter, mStateHelper)

    companion object {
        /**
         * A page of rows as both unlock lists show it: a refresh replaces the rows, a later page is
         * appended, an empty page ends the list (or shows the empty state when nothing was loaded).
         */
        fun showPage(
            result: Resource<List<FeedItem>>,
            refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
            adapter: ChapterSubscribeAdapter,
            state: DefaultStateHelper
        ) {
            when (val s = result.state) {
                LoadState.Loading -> if (refresh.isRefreshing) state.showLoading()
                LoadState.Success -> {
                    val rows = result.data.orEmpty()
                    adapter.loadMoreComplete()
                    if (rows.isEmpty()) {
                        if (adapter.data.isEmpty()) state.showEmpty() else adapter.loadMoreEnd()
                    } else {
                        state.showContent()
                        if (refresh.isRefreshing || adapter.data.isEmpty()) adapter.setNewData(rows) else adapter.addData(rows)
                    }
                    refresh.isRefreshing = false
                }
                is LoadState.Failure -> {
                    // The rows go with the error page: its Retry lists them again from the first.
                    adapter.setNewData(null)
                    state.setErrorMessage(Errors.errorMessage(refresh.context, s.message, s.code))
                    state.showError()
                    refresh.isRefreshing = false
                }
                else -> {}
            }
        }
    }
}
