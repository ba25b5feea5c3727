/*
 * Shows the recharge page's state from PaymentViewModel and drives the purchase. Four streams are
 * observed on the main thread. Products fill the list or the loading, empty and error states, the
 * channel stream sets the picked channel, a created order starts the store's billing flow, and
 * completion shows the result. The billing service, its purchase listener, the loading dialog and
 * the view model are lazy and depend on each other, so the first access to viewModel builds all
 * four.
 */
package app.framework.common.ui.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.PaymentPageBinding
import app.bookstore.model.PaymentChannel
import app.framework.common.BaseFragment
import app.framework.common.ui.comment.ActionDispatcher
import app.framework.common.widgets.DefaultStateHelper
import com.elritix.domain.model.PurchaseProduct
import com.novelwolf.app.R
import group.deny.platform_google.payment.BillingPaymentService
import io.reactivex.android.schedulers.AndroidSchedulers
import model.PaymentDetail
import state.LoadState
import util.Errors
import util.ToastUtil

/**
 * The recharge page (PayActivity): the pay channels and coin packs of the stand-in server; a tap
 * on a pack creates an order and starts the store's purchase of it, whose outcome the store's
 * billing reports to [purchases]. A paid purchase is completed with the server.
 */
class PaymentFragment : BaseFragment<PaymentPageBinding>() {

    /** The store's billing; a purchase is paid only when the store says so. */
    private val billing: BillingPaymentService by lazy {
        // Reading purchases here builds the listener, which needs loading at once and viewModel
        // when a purchase arrives.
        BillingPaymentService.create(requireContext()).apply { setListener(purchases) }
    }

    val viewModel: PaymentViewModel by lazy {
        // The factory argument reads billing even when the model already exists, so this access
        // always builds the billing service and its listener.
        ViewModelProvider(this, PaymentViewModel.Factory(billing, "app")).get(PaymentViewModel::class.java)
    }

    val loading: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    /** The store's details of each pack an order was created for, by product id. */
    val skuProduct = mutableMapOf<String, PaymentDetail?>()

    /**
     * Holds the picked channel's code until channelSubject sends another, and completed orders are
     * sent with it.
     */
    var currPlatform = "googleplay"
    /** The picked channel among those listed with the packs (the pick may come before them). */
    val currChannel: PaymentChannel? get() = payChannelList.firstOrNull { it.code == currPlatform }
    var currProduct: PurchaseProduct? = null
    var sourcePage = "other"
    var payChannelList: List<PaymentChannel> = emptyList()

    /** Set once the reader asked the store to restore earlier purchases. */
    var restoreRequested = false

    private val controller = PaymentController()
    private lateinit var stateHelper: DefaultStateHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PaymentPageBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sourcePage = arguments?.getString("source_page") ?: sourcePage
        binding.toolbar.title = getString(R.string.payment_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.toolbar.inflateMenu(R.menu.payment_menu)
        binding.toolbar.setOnMenuItemClickListener(ActionDispatcher(this, 3))
        binding.list.setController(controller)
        binding.list.addItemDecoration(PaymentItemDecoration())
        controller.setOnEpoxyItemClickedListener(PaymentClickListener(this))
        stateHelper = DefaultStateHelper(binding.statusLayout)
        stateHelper.bindLifecycle(viewLifecycleOwner)
        stateHelper.setEmptyState(R.drawable.pic_nocontent, getString(R.string.there_is_nothing))
        // The error state's retry asks for the channels and packs again.
        stateHelper.setErrorState(getString(R.string.something_went_wrong)) { viewModel.requestChannels() }

        // Success and any other unlisted state take the last branch, where a result without data
        // changes nothing. The channels are kept so that currChannel can find the picked one.
        disposables.add(viewModel.productsSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            when (val state = res.state) {
                LoadState.Loading -> stateHelper.showLoading()
                LoadState.Empty -> stateHelper.showEmpty()
                is LoadState.Failure -> {
                    stateHelper.setErrorMessage(Errors.errorMessage(requireContext(), state.message, state.code))
                    stateHelper.showError()
                }
                else -> res.data?.let { (channels, skus) ->
                    payChannelList = channels
                    stateHelper.showContent()
                    controller.setProducts(channels, skus)
                }
            }
        })
        disposables.add(viewModel.channelSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe { code ->
            currPlatform = code
            // Only the code is stored here; the list marks the picked channel through
            // updateCurrentChannel.
            controller.updateCurrentChannel(code)
        })
        disposables.add(viewModel.orderSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            val order = res.data
            val state = res.state
            if (order != null) {
                // Buys one unit of the order's product, passing the order id along. The loading
                // dialog is not dismissed here; completeSubject's handler does that.
                billing.launchBillingFlow(this, order.skuId, 1, order.orderId)
            } else if (state is LoadState.Failure) {
                loading.dismiss()
                ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), state.message, state.code))
            }
        })
        disposables.add(viewModel.completeSubject.hide().observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            loading.dismiss()
            val state = res.state
            if (state is LoadState.Failure) {
                // Any state other than Failure counts as success and shows the success toast, and
                // an "auto_back" argument of true then closes the page.
                showPurchaseFailed(loading, Errors.errorMessage(requireContext(), state.message, state.code))
            } else {
                ToastUtil.show(requireContext(), getString(R.string.payment_success))
                if (arguments?.getBoolean("auto_back") == true) requireActivity().finish()
            }
        })
    }

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Each purchase the store reports is completed with the server, using the package name and the
     * channel picked at that moment.
     */
    private val purchases by lazy { PurchaseOutcomeListener(this, loading) { bill -> viewModel.completeOrder(requireContext().packageName, bill, currPlatform) } }
}
