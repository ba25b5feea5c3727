package billing

import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import group.deny.platform_api.payment.model.ActionStatus
import group.deny.platform_google.payment.BillingPaymentService
import model.PaymentResult

/**
 * Receives the details of a product that a purchase was started for before they were known: caches
 * them and starts the purchase again; without them the purchase fails with the store's code.
 */
class PurchaseQueryListener(
    private val orderId: String,
    private val owner: BillingPaymentService,
    private val fragment: Fragment,
    private val sku: String
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>) {
        val product = details.firstOrNull { it.productId == sku }
        if (result.responseCode != BillingClient.BillingResponseCode.OK || product == null) {
            owner.paymentListener?.onPaymentResult(
                PaymentResult(status = ActionStatus.UNKNOWN_ERROR, skuId = sku, errorMessage = "gp_${result.responseCode}")
            )
            return
        }
        owner.productDetailsBySku[sku] = product
        val type = if (product.productType == BillingClient.ProductType.SUBS) 2 else 1
        owner.launchBillingFlow(fragment, sku, type, orderId)
    }
}
