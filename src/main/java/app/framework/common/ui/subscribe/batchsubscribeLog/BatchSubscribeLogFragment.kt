/*
 * Shows the chapters bought by one batch unlock as a paged list with pull to refresh and
 * load-more. The view model is made lazily from the arguments and publishes each request on
 * resultSubject. ChapterSubscribeFragment.showPage then decides whether a page replaces, extends
 * or ends the list. Load-more asks for the next page by passing the number of rows already shown
 * as the offset. The refresh and the error page's retry go to listeners built around this
 * fragment.
 */
package app.framework.common.ui.subscribe.batchsubscribeLog

import app.framework.common.ui.activitycenter.ActivityCenterClickListener
import app.framework.common.ui.genre.more.MoreRefreshListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeAdapter
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import databinding.SubscribeRecordBinding
import io.reactivex.android.schedulers.AndroidSchedulers

/** The chapters of one batch unlock (arguments "book_id", "batch_id"). */
class BatchSubscribeLogFragment : BaseFragment<SubscribeRecordBinding>() {

    /**
     * Lazy, so the arguments are read only once the fragment has them; requireArguments throws if
     * it was made without any. The factory is used only when no view model is kept for this
     * fragment.
     */
    val viewModel: Lazy<BatchSubscribeLogViewModel> = lazy {
        val args = requireArguments()
        ViewModelProvider(this, BatchSubscribeLogViewModel.Factory(args.getInt("book_id"), args.getInt("batch_id")))[BatchSubscribeLogViewModel::class.java]
    }

    /** The same view model under the name the shared load-more listener uses. */
    val viewModelLazy get() = viewModel

    /**
     * Made with the fragment, not its view, so it outlives a recreated view; onViewCreated binds
     * it to each new RecyclerView.
     */
    val mAdapter = ChapterSubscribeAdapter()

    /**
     * Set in onViewCreated; any use before that throws.
     */
    lateinit var mStateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SubscribeRecordBinding =
        SubscribeRecordBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading value creates the view model on first use, and its init requests the first page.
        val model = viewModel.value
        binding.toolbar.title = getString(R.string.money_batch_unlock)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.refreshLayout.setScollUpChild(binding.recyclerView)
        mStateHelper = DefaultStateHelper(binding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(R.drawable.image_result_empty, getString(R.string.there_is_nothing))
            setErrorState(getString(R.string.something_went_wrong), ActivityCenterClickListener(this@BatchSubscribeLogFragment, 29))
        }
        mAdapter.bindToRecyclerView(binding.recyclerView)
        // The offset is the count of rows shown: with 20 rows loaded, the next request asks from
        // row 20.
        mAdapter.setOnLoadMoreListener({ model.loadMore(mAdapter.data.size) }, binding.recyclerView)
        binding.refreshLayout.setOnRefreshListener(MoreRefreshListener(this, MoreRefreshListener.KIND_BATCH_SUBSCRIBE_LOG))
        // Made anew (the phone turned), the kept view model holds only its last page: the log is read again.
        if (savedInstanceState != null) model.requestLog(0)
        // resultSubject is a BehaviorSubject, so this subscription gets the latest result at once.
        // hide keeps this side from pushing into the subject, and observeOn delivers results on
        // the main thread.
        disposables.add(model.resultSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe {
            ChapterSubscribeFragment.showPage(it, binding.refreshLayout, mAdapter, mStateHelper)
        })
    }
}
