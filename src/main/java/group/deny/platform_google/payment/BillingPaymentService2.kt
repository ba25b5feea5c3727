/*
 * Declares the billing operations that BillingPaymentService implements: Play Billing callbacks,
 * purchase and subscription queries, consuming by token, product-detail lookups and launching a
 * purchase.
 */
package group.deny.platform_google.payment

import androidx.fragment.app.Fragment
import callback.PaymentListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import io.reactivex.internal.operators.observable.ObservableCreate
import model.PaymentDetail

interface BillingPaymentService2 {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>)

    fun onBillingConnected()

    fun onBillingDisconnected()

    fun queryInAppPurchases(forceRefresh: Boolean)

    fun querySubscriptions()

    fun acknowledgePurchase(purchaseToken: String, skuId: String)

    fun createProductDetailsObservable(
        type: Int,
        skuList: ArrayList<String>
    ): ObservableCreate<List<PaymentDetail>>

    fun launchBillingFlow(
        fragment: Fragment,
        skuId: String,
        productType: Int,
        orderId: String
    )

    /**
     * Installs the receiver for every result the service reports; null stops delivery.
     */
    fun setListener(listener: PaymentListener?)
}
