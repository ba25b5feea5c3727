package billing

import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import group.deny.platform_google.payment.BillingPaymentService

/** Keeps the product that launchBillingFlow asked for and, once it is known, starts the purchase for [orderId]. */
class PurchaseQueryListener(
    private val orderId: String,
    private val owner: BillingPaymentService,
    private val fragment: Fragment,
    private val sku: String
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        val details = productDetailsList.firstOrNull { it.productId == sku }
        if (billingResult.responseCode != BillingResponseCode.OK || details == null) {
            owner.paymentListener?.onPaymentEmpty()
            return
        }
        owner.productDetailsBySku[sku] = details
        owner.launchBillingFlow(fragment, sku, 0, orderId)
    }
}
