/*
 * Wires the dialog's views to the view model's subjects, all observed on the main thread and held
 * in one CompositeDisposable that onDestroyView clears. A purchase runs in a fixed order:
 * startPurchase shows the loading dialog and asks for an order, orderSubject launches the store's
 * billing flow, and the store's answer reaches PurchaseOutcomeListener, which puts a paid bill on
 * purchaseSubject. Kept bills come back on purchasedBillsSubject and go out as PurchaseOrder
 * values on orderSubmitSubject. The answer on completeOrderSubject closes the loading dialog and
 * either reports the failure or closes this dialog.
 */
package app.framework.common.ui.payment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.PaymentChannel
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.epoxy_models.ClickDispatchListener
import app.framework.common.ui.bookdetail.epoxy_models.MultiActionClickListener
import app.framework.common.ui.payment.LoadingDialog
import app.framework.common.ui.payment.PurchaseOrder
import app.framework.common.ui.payment.PurchaseOutcomeListener
import app.framework.common.ui.payment.showPurchaseFailed
import com.airbnb.epoxy.EpoxyRecyclerView
import com.elritix.domain.model.PurchaseProduct
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.novelwolf.app.R
import group.deny.platform_google.payment.BillingPaymentService
import group.deny.platform_google.payment.PlayPaymentClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import model.PaymentDetail
import state.LoadState as ResourceState
import util.ToastUtil

/**
 * The payment bottom dialog of the reader: the store's pay channels and coin packs, an order for
 * the pack picked and its purchase in the store, whose paid bills the server checks and credits.
 * "More" opens the full top-up page.
 */
class PaymentDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /** The dialog's default display flag, which the shared dispatchers read. */
        const val defaultFlag = 0

        /**
         * Only "source_page" is read back, in onViewCreated.
         */
        fun newInstance(sourcePage: String, chapterId: String) = PaymentDialogFragment().apply {
            arguments = bundleOf("source_page" to sourcePage, "chapter_id" to chapterId)
        }
    }

    /** The store's billing; a purchase is paid only when the store says so. */
    private val billing: BillingPaymentService by lazy {
        // Built on first use, which is the view model's factory below, so it needs an attached
        // context. Setting the listener also builds purchases and loading.
        BillingPaymentService.create(requireContext()).apply { setListener(purchases) }
    }

    val viewModel: PaymentDialogViewModel by lazy {
        // The single client is keyed "googleplay", the same value currPlatform starts with.
        val factory = PaymentDialogViewModel.ViewModelFactory(
            mapOf("googleplay" to PlayPaymentClient(billing)), null, listOf("googleplay"), "",
            RepositoryProvider.getUserId().toString(), "", 0, "0", ""
        )
        // With the fragment as owner, the factory runs only when no instance is stored yet; later
        // calls return the stored view model.
        ViewModelProvider(this, factory).get(PaymentDialogViewModel::class.java)
    }

    val controller = PaymentDialogController()
    private val loading: LoadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Cleared rather than disposed, so a recreated view can add its subscriptions to the same
     * composite.
     */
    private val disposables = CompositeDisposable()

    /**
     * Overwritten with each code that channelSelectedSubject delivers.
     */
    var currPlatform = "googleplay"
    var paySDKProduct: PurchaseProduct? = null
    var bookId = 0
    var sourcePage = "other"
    var ranking: String? = null
    var rankingTab: String? = null
    var rankingPos: String? = null
    /**
     * The latest list from channelsSubject; startPurchase looks up a channel's ext1 and ext2 here.
     */
    var paymentChannels: List<PaymentChannel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_payment_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no argument the value stays "other".
        sourcePage = arguments?.getString("source_page") ?: sourcePage
        val list = view.findViewById<EpoxyRecyclerView>(R.id.payment_dialog_list)
        val progress = view.findViewById<View>(R.id.payment_dialog_progress)
        val retry = view.findViewById<TextView>(R.id.payment_dialog_retry)
        list.setController(controller)
        list.addItemDecoration(PaymentItemDecoration())
        controller.setOnEpoxyItemClickedListener(PaymentItemClickListener(this))
        view.findViewById<View>(R.id.payment_dialog_close).setOnClickListener(MultiActionClickListener(this, 11))
        retry.setOnClickListener(ClickDispatchListener(this, 13))
        view.findViewById<View>(R.id.payment_dialog_more).setOnClickListener {
            PaymentItemClickListener(this).onClick(27, null, null, null)
        }

        // Subscribed before the product list because the Success branch below passes
        // paymentChannels to the controller.
        disposables.add(viewModel.channelsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { paymentChannels = it })
        disposables.add(viewModel.productListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            val state = res.state
            // At most one of progress, retry and list is visible: Loading shows progress, Error or
            // Empty shows retry, Success shows the list, and any other state hides all three.
            progress.isVisible = state == ResourceState.Loading
            retry.isVisible = state is ResourceState.Error || state == ResourceState.Empty
            list.isVisible = state == ResourceState.Success
            when (state) {
                is ResourceState.Error -> retry.text = getString(R.string.payment_dialog_retry, state.desc)
                ResourceState.Empty -> retry.text = getString(R.string.payment_dialog_retry, getString(R.string.there_is_nothing))
                // Null data gives the controller an empty pack list.
                ResourceState.Success -> controller.setProducts(paymentChannels, res.data.orEmpty())
                else -> {}
            }
        })
        // Only the first component of the pair, the channel code, is used.
        disposables.add(viewModel.channelSelectedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            res.data?.let { (code, _) ->
                currPlatform = code
                controller.updateCurrentChannel(code)
            }
        })
        disposables.add(viewModel.orderSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            val order = res.data
            val state = res.state
            // A result that carries an order starts the store's purchase with that order's SKU and
            // id, and the loading dialog stays up until the listener answers. An Error without
            // data closes it and shows a toast. Any other result is ignored.
            if (order != null) {
                billing.launchBillingFlow(this, order.skuId, 1, order.orderId)
            } else if (state is ResourceState.Error) {
                loading.dismiss()
                ToastUtil.show(requireContext(), getString(R.string.text_create_order_failed))
            }
        })
        // The store's paid bills are kept with their orders; each kept order goes to the server.
        disposables.add(viewModel.purchasedBillsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { orders ->
            orders.filter { it.purchaseToken.isNotBlank() }.forEach {
                viewModel.orderSubmitSubject.onNext(PurchaseOrder(it.orderId, it.skuId, it.purchaseToken, it.payload, it.channel))
            }
        })
        disposables.add(viewModel.completeOrderSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            loading.dismiss()
            val state = res.state
            if (state is ResourceState.Error) {
                // An empty description becomes null, so the alert falls back to the generic error
                // text.
                showPurchaseFailed(loading, state.desc.ifEmpty { null })
            } else if (state == ResourceState.Success) {
                ToastUtil.show(requireContext(), getString(R.string.payment_success))
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        // The subscriptions hold the progress, retry and list views, so they end with the view.
        disposables.clear()
        super.onDestroyView()
    }

    /** Creates the order for the pack [productId] on the pay channel [payMethodId]; the store's purchase follows. */
    fun startPurchase(productId: String, sku: PaymentDetail?, payMethodId: String) {
        loading.message = getString(R.string.dialog_text_creating_order)
        loading.show()
        // A code missing from paymentChannels gives null, so the order goes out with null ext1 and
        // ext2.
        val channel = paymentChannels.firstOrNull { it.code == payMethodId }
        PaymentDialogViewModel.createOrder(viewModel, productId, payMethodId, channel?.ext1, channel?.ext2)
    }

    /**
     * Each paid bill goes on as a one-element list. This listener is first built when billing is
     * created.
     */
    private val purchases by lazy { PurchaseOutcomeListener(this, loading) { bill -> viewModel.purchaseSubject.onNext(listOf(bill)) } }
}
