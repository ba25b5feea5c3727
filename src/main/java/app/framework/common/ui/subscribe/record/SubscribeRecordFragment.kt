/*
 * Shows the record of paid unlocks as a paged, pull-to-refresh list with loading, empty and error
 * states. A pull or a retry asks the view model for offset 0, and load-more asks for the current
 * row count. Every answer arrives through the view model's resultSubject on the main thread.
 * Whether the refresh spinner is still on decides if a page replaces the list or extends it, so
 * the spinner stays on until that page is handled.
 */
package app.framework.common.ui.subscribe.record

import app.framework.common.ui.bookdetail.epoxy_models.SwitchClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseFragment
import app.framework.common.ui.feedback.submit.MixedClickListener
import app.framework.common.widgets.DefaultStateHelper
import app.framework.common.widgets.SpaceItemDecoration
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import databinding.SubscribeRecordBinding
import util.DensityUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import util.Errors
import org.json.JSONObject
import state.LoadState

class SubscribeRecordFragment : BaseFragment<SubscribeRecordBinding>(), ScreenAutoTracker {
    /**
     * Built through the factory, so one view model outlives a rotation, and its first page request
     * starts when it is constructed.
     */
    val mViewModel: SubscribeRecordViewModel by lazy {
        ViewModelProvider(
            this,
            SubscribeRecordViewModel.ViewModelFactory()
        ).get(SubscribeRecordViewModel::class.java)
    }

    val mAdapter: SubscribeRecordAdapter by lazy {
        SubscribeRecordAdapter()
    }
    /**
     * Assigned in onViewCreated before the subscription that uses it is made.
     */
    lateinit var mStateHelper: DefaultStateHelper

    /**
     * Reported to the Sensors analytics screen tracker, with the same name as the title property
     * below.
     */
    override fun getScreenUrl(): String {
        return "unlocked"
    }

    override fun getTrackProperties(): JSONObject {
        return JSONObject().put("\$title", "unlocked")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SubscribeRecordBinding {
        return SubscribeRecordBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setTitle(getString(R.string.my_unlocked_title))
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))

        // Row spacing of 8dp and 16dp is converted to pixels for the item decoration.
        val vSpace = DensityUtil.dpToPx(8f).toInt()
        val hSpace = DensityUtil.dpToPx(16f).toInt()
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                vSpace,
                hSpace
            )
        )

        binding.recyclerView.setAdapter(mAdapter)
        binding.refreshLayout.setScollUpChild(binding.recyclerView)

        mStateHelper = DefaultStateHelper(binding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(
                R.drawable.image_result_empty,
                getString(R.string.there_is_nothing)
            )
            // A retry shows the loading and reloads from offset 0.
            setErrorState(getString(R.string.something_went_wrong), SwitchClickListener(this@SubscribeRecordFragment, 28))
        }

        mAdapter.bindToRecyclerView(binding.recyclerView)
        mAdapter.disableLoadMoreIfNotFullPage()
        binding.recyclerView.addOnItemTouchListener(SubscribeRecordItemClickListener(this))
        // The detail button opens the book's unlocked chapters.
        mAdapter.setOnItemChildClickListener(MixedClickListener(this, 1))
        // The offset is the number of rows already shown, so 20 rows after the first page ask for
        // index 20.
        mAdapter.setOnLoadMoreListener({
            mViewModel.requestCostBook(mAdapter.data.size)
        }, binding.recyclerView)
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.requestCostBook(0)
        }

        // Made anew (the phone turned), the kept view model holds only its last page: the record is read again.
        if (savedInstanceState != null) mViewModel.requestCostBook(0)

        // A BehaviorSubject replays its latest resource to this new subscriber, so a recreated
        // view first receives the last state held in the view model.
        val costBook = mViewModel.resultSubject.hide()
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                val state = it.state
                when (state) {
                    LoadState.Loading -> {
                        // The full-screen loading state appears only during a refresh. A load-more
                        // keeps the list in view.
                        if (binding.refreshLayout.isRefreshing) {
                            mStateHelper.showLoading()
                        }
                    }
                    LoadState.Success -> {
                        it.data?.let { books ->
                            mAdapter.loadMoreComplete()
                            // An empty page ends paging when rows exist, or shows the empty state
                            // when nothing has been loaded.
                            if (books.isEmpty()) {
                                if (mAdapter.data.size == 0) {
                                    mStateHelper.showEmpty()
                                } else {
                                    mStateHelper.showContent()
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                mStateHelper.showContent()
                                // A refresh replaces the rows and any later page appends them.
                                // This works because the spinner is switched off only after this
                                // check.
                                if (binding.refreshLayout.isRefreshing) {
                                    mAdapter.setNewData(books)
                                } else {
                                    mAdapter.addData(books)
                                }
                            }
                        } ?: mAdapter.loadMoreEnd()

                        // Cleared after every success, so the next load-more page is appended.
                        binding.refreshLayout.isRefreshing = false
                    }
                    is LoadState.Failure -> {
                        // The failure's message and code are turned into the text of the error
                        // state. Failures from the view model always carry code -1.
                        val message = Errors.errorMessage(requireContext(), state.message, state.code)
                        mStateHelper.setErrorMessage(message)
                        binding.refreshLayout.isRefreshing = false
                        mStateHelper.showError()
                    }
                    else -> {
                    }
                }
            }
        disposables.add(costBook)
    }

    companion object
}
