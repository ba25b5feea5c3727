/*
 * Shows the paged payment history by subscribing to the view model's subject and turning each
 * Loading, Success or Failure into list and status-layout changes. Pull-to-refresh, the error
 * retry and recreation all request offset 0. When a result arrives, the refreshLayout's refreshing
 * flag decides whether the rows replace or extend the adapter's data. That flag must therefore
 * stay set until the Success is handled.
 */
package app.framework.common.ui.payment.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseFragment
import util.Errors.errorMessage
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import databinding.PaymentFragBinding
import org.json.JSONObject
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import state.LoadState
import se.WindowUtils

class PaymentLogFragment : BaseFragment<PaymentFragBinding>(), ScreenAutoTracker {

    /**
     * Screen name and title reported to the analytics SDK for this page.
     */
    override fun getScreenUrl(): String {
        return "recharge_history"
    }

    override fun getTrackProperties(): JSONObject? {
        return JSONObject().apply {
            put("\$title", "recharge_history")
        }
    }

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): PaymentFragBinding {
        return PaymentFragBinding.bind(inflater.inflate(R.layout.payment_frag, viewGroup, false))
    }

    /** The view model as the shared click dispatcher reads it (its Lazy). */
    val viewModel: Lazy<PaymentLogViewModel> = lazy { mViewModel }

    /**
     * Built through Factory and scoped to this fragment, so it survives a configuration change
     * together with its last result.
     */
    private val mViewModel: PaymentLogViewModel by lazy {
        ViewModelProvider(
            this,
            PaymentLogViewModel.Factory()
        ).get(PaymentLogViewModel::class.java)
    }

    val mAdapter: PaymentOrderAdapter by lazy {
        PaymentOrderAdapter()
    }

    /**
     * Created in onViewCreated; touching it before then throws.
     */
    lateinit var mStateHelper: DefaultStateHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowUtils.setWindowFlag(requireActivity().window, true)

        binding.toolbar.setTitle(getString(R.string.account_center_recharge_log_group))

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = mAdapter
        // Starts without the refresh spinner, so the first result is appended to the empty adapter
        // rather than treated as a refresh.
        binding.refreshLayout.isRefreshing = false

        mStateHelper = DefaultStateHelper(binding.statusLayout)
        mStateHelper.bindLifecycle(viewLifecycleOwner)
        mStateHelper.setEmptyState(
            R.drawable.pic_nocontent, getString(R.string.there_is_nothing)
        )
        mStateHelper.setErrorState(
            getString(R.string.something_went_wrong)
        ) {
            // Retrying from the error state reloads from the first record.
            // The rows shown go first: the error may follow a failed page, whose rows would stay.
            mAdapter.setNewData(null)
            mViewModel.requestPaymentList(0)
        }

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        mAdapter.bindToRecyclerView(binding.recyclerView)
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(app.framework.common.TaggedListener(this, 0), binding.recyclerView)

        binding.refreshLayout.setScollUpChild(binding.recyclerView)
        // A pull sets isRefreshing, so the Success that follows replaces the list instead of
        // appending to it.
        binding.refreshLayout.setOnRefreshListener {
            mViewModel.requestPaymentList(0)
        }

        // Made anew (the phone turned), the kept view model holds only its last page: the log is read again.
        if (savedInstanceState != null) mViewModel.requestPaymentList(0)

        // The subject is a BehaviorSubject, so this subscription first receives its latest value
        // and then each later one on the main thread; hide keeps the subject from being cast back
        // and fed.
        val payLog = mViewModel.paymentListSubject
            .hide()
            .observeOn(UiSchedulers.mainThread())
            .doOnNext { res ->
                when (val state = res.state) {
                    LoadState.Loading -> {
                        // The full-screen loading state appears only during a pull; the first load
                        // and page loads show nothing extra here.
                        if (binding.refreshLayout.isRefreshing) {
                            mStateHelper.showLoading()
                        }
                    }
                    LoadState.Success -> {
                        // Stays true when the result carries no data, so a null list is treated as
                        // the end of the log.
                        var needLoadMoreEnd = true
                        res.data?.let { data ->
                            needLoadMoreEnd = false
                            mAdapter.loadMoreComplete()
                            // An empty page with nothing shown means there are no records at all;
                            // with rows already shown, it means the last page was reached.
                            if (data.isEmpty()) {
                                if (mAdapter.data.size == 0) {
                                    mStateHelper.showEmpty()
                                } else {
                                    mStateHelper.showContent()
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                mStateHelper.showContent()
                                // A pull-to-refresh replaces the list, a page load appends to it
                                if (binding.refreshLayout.isRefreshing) {
                                    mAdapter.setNewData(data)
                                } else {
                                    mAdapter.addData(data)
                                }
                            }
                        }
                        if (needLoadMoreEnd) {
                            mAdapter.loadMoreEnd()
                        }
                        // Cleared last, after isRefreshing has chosen between replacing and
                        // appending.
                        binding.refreshLayout.isRefreshing = false
                    }
                    is LoadState.Failure -> {
                        // The view model always passes code 0, so the text depends on the message
                        // it carries.
                        val t = errorMessage(
                            requireContext(),
                            state.message,
                            state.code
                        )
                        mStateHelper.setErrorMessage(t)
                        mStateHelper.showError()
                        binding.refreshLayout.isRefreshing = false
                    }
                    else -> {
                    }
                }
            }
            .subscribe()
        // Kept in disposables; clearing that collection ends this subscription.
        disposables.add(payLog)
    }
}
