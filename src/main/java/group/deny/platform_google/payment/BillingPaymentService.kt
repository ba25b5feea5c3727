/*
 * Wraps a Play Billing BillingClient and turns its callbacks into PaymentListener calls. A
 * purchase starts in launchBillingFlow, which uses details cached in productDetailsBySku (filled
 * by ProductDetailsListener) or else queries them first. The store's answer comes back through
 * onPurchasesUpdated, which create wires to the client. A successful, unacknowledged purchase is
 * handed out as a PurchaseBill. Its token then goes to acknowledgePurchase, and onConsumeResponse
 * reports the outcome by looking the token up in skuByPurchaseToken. setListener must run before
 * these callbacks arrive, since results with no listener are dropped.
 */
package group.deny.platform_google.payment

import android.content.Context
import androidx.fragment.app.Fragment
import billing.PurchaseQueryListener
import callback.PaymentListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.elritix.data.PaymentChannelSource
import group.deny.platform_api.payment.model.ActionStatus
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.subjects.PublishSubject
import model.PaymentDetail
import model.PaymentResult
import model.PurchaseBill
import model.PurchaseResult

class BillingPaymentService constructor(
    private val billingClient: BillingClient
) : BillingPaymentService2, ConsumeResponseListener {

    /**
     * Receives every result the service reports; each call on it is null-guarded, so while it is
     * null results are silently lost.
     */
    private var listener: PaymentListener? = null

    /** The listener that setListener installed. */
    val paymentListener get() = listener

    internal val client get() = billingClient

    private val subject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Product details keyed by product id. ProductDetailsListener clears and refills it on each
     * successful details response, and launchBillingFlow reads it to decide whether it can launch
     * at once.
     */
    val productDetailsBySku = mutableMapOf<String, ProductDetails>()
    /**
     * Maps a token to the sku it belongs to. acknowledgePurchase sets the entry and
     * onConsumeResponse reads it.
     */
    private val skuByPurchaseToken = mutableMapOf<String, String>()


    /**
     * Maps one purchase update to exactly one listener call. Apart from OK, each code yields a
     * PaymentResult whose skuId is the first product of the first purchase, or empty when the list
     * is empty. Error statuses carry 'gp_' plus the numeric code, so a code of 3 gives
     * errorMessage 'gp_3'.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>) {
        purchases.toString()
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                if (purchases.isNotEmpty()) {
                    // Only the first purchase is examined: every path through the body ends in a
                    // break, so later purchases in the same update produce no call.
                    for (purchase in purchases) {
                        // A purchase that is not PURCHASED, such as a pending one, is reported as
                        // empty. So is one already acknowledged, so neither reaches the caller as
                        // a bill.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            if (!purchase.isAcknowledged) {
                                val bill = PurchaseBill(
                                    productId = purchase.products[0],
                                    purchaseToken = purchase.purchaseToken,
                                    accountId = purchase.accountIdentifiers?.obfuscatedAccountId ?: "",
                                    needAcknowledge = true
                                )
                                listener?.onPaymentResult(
                                    PaymentResult(
                                        status = ActionStatus.SUCCESS,
                                        skuId = purchase.products[0],
                                        bill = bill
                                    )
                                )
                                break
                            } else {
                                purchase.toString()
                                listener?.onPaymentEmpty()
                            }
                        } else {
                            listener?.onPaymentEmpty()
                        }
                        break
                    }
                } else {
                    listener?.onPaymentEmpty()
                }
            }

            // A cancel is reported as USER_CANCEL with no errorMessage, unlike the error branches
            // below.
            BillingResponseCode.USER_CANCELED -> {

                if (purchases.isNotEmpty()) {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.USER_CANCEL,
                            skuId = purchases[0].products[0],
                        )
                    )
                } else {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.USER_CANCEL,
                            skuId = ""
                        )
                    )
                }
            }

            // Connection and availability failures share UNKNOWN_ERROR with the else branch; only
            // the gp_ code in errorMessage tells them apart.
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.SERVICE_UNAVAILABLE -> {
                if (purchases.isNotEmpty()) {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.UNKNOWN_ERROR,
                            skuId = purchases[0].products[0],
                            errorMessage = "gp_${result.responseCode}"
                        )
                    )
                } else {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.UNKNOWN_ERROR,
                            skuId = "",
                            errorMessage = "gp_${result.responseCode}"
                        )
                    )
                }
            }

            // Reported as PRODUCT_OWNED with no bill, so the caller can tell an already-held item
            // from a failure.
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                if (purchases.isNotEmpty()) {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.PRODUCT_OWNED,
                            skuId = purchases[0].products[0]
                        )
                    )
                } else {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.PRODUCT_OWNED,
                            skuId = ""
                        )
                    )
                }
            }

            else -> {
                if (purchases.isNotEmpty()) {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.UNKNOWN_ERROR,
                            skuId = purchases[0].products[0],
                            errorMessage = "gp_${result.responseCode}"
                        )
                    )
                } else {
                    listener?.onPaymentResult(
                        PaymentResult(
                            status = ActionStatus.UNKNOWN_ERROR,
                            skuId = "",
                            errorMessage = "gp_${result.responseCode}"
                        )
                    )
                }
            }
        }
    }

    override fun onBillingConnected() {
    }

    override fun onBillingDisconnected() {
    }

    /**
     * The purchase list goes to a PaymentChannelSource built with this service and the
     * forceRefresh flag, not to onPurchasesUpdated.
     */
    override fun queryInAppPurchases(forceRefresh: Boolean) {
        billingClient.queryPurchasesAsync(
            BillingClient.ProductType.INAPP,
            PaymentChannelSource(BillingClient.ProductType.INAPP, this, forceRefresh)
        )
    }

    /**
     * Works like queryInAppPurchases but for subscriptions, always with forceRefresh false.
     */
    override fun querySubscriptions() {
        billingClient.queryPurchasesAsync(
            BillingClient.ProductType.SUBS,
            PaymentChannelSource(BillingClient.ProductType.SUBS, this, false)
        )
    }

    /**
     * Records the token's sku first so onConsumeResponse can name it. It then consumes the
     * purchase through consumeAsync with this service as the callback.
     */
    override fun acknowledgePurchase(purchaseToken: String, skuId: String) {
        skuByPurchaseToken[purchaseToken] = skuId
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.consumeAsync(consumeParams, this)
    }

    /**
     * Nothing is queried until the returned observable is subscribed, since ObservableCreate runs
     * its ProductDetailsOnSubscribe once per subscriber.
     */
    override fun createProductDetailsObservable(
        type: Int,
        skuList: ArrayList<String>
    ): ObservableCreate<List<PaymentDetail>> {
        return ObservableCreate(
            ProductDetailsOnSubscribe(
                skuList = skuList,
                productType = type,
                owner = this
            )
        )
    }

    override fun setListener(listener: PaymentListener?) {
        this.listener = listener
    }

    /**
     * Reports only for tokens registered by acknowledgePurchase: OK gives SUCCESS, any other code
     * gives UNKNOWN_ERROR, and an unknown token produces no call.
     */
    override fun onConsumeResponse(result: BillingResult, purchaseToken: String) {
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                val sku = skuByPurchaseToken[purchaseToken]
                if (sku != null)
                    listener?.onProductResult(
                        PurchaseResult(
                            status = ActionStatus.SUCCESS,
                            skuId = sku
                        )
                    )
            }

            else -> {
                val sku = skuByPurchaseToken[purchaseToken]
                if (sku != null)
                    listener?.onProductResult(
                        PurchaseResult(
                            status = ActionStatus.UNKNOWN_ERROR,
                            skuId = sku
                        )
                    )
            }
        }
    }

    override fun launchBillingFlow(fragment: Fragment, skuId: String, productType: Int, orderId: String) {
        val prod = productDetailsBySku[skuId]
        if (prod == null) {
            // 尚未快取該商品的詳情時，先查詢商品詳情；productType 為 2 表示訂閱
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(if (productType == 2) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP)
                    .build()
            )
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                PurchaseQueryListener(
                    orderId = orderId,
                    owner = this,
                    fragment = fragment,
                    sku = skuId
                )
            )
            // Returning here keeps the flow from launching without product details.
            return
        }
        val billingParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(prod)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(billingParamsList)
            .setObfuscatedAccountId(orderId)

            .build()
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        billingClient.launchBillingFlow(fragment.requireActivity(), billingFlowParams)
    }

    companion object {
        /** A service on a new BillingClient whose purchase updates go to the service itself. */
        fun create(context: Context): BillingPaymentService {
            // lateinit lets the listener lambda refer to the service before it is assigned. The
            // lambda runs only on purchase updates, after the assignment below. orEmpty turns a
            // null purchase list into an empty one.
            lateinit var service: BillingPaymentService
            val client = BillingClient.newBuilder(context)
                .setListener { result, list -> service.onPurchasesUpdated(result, list.orEmpty()) }
                .build()
            service = BillingPaymentService(client)
            return service
        }
    }
}
