/*
 * Drives BillingPaymentService over the stub BillingClient, which answers BILLING_UNAVAILABLE.
 * Every listener call is recorded in results in the order it arrives, either as the result object,
 * as the purchase list, or as the word empty for onPaymentEmpty. The first test checks a purchase
 * attempt, and the second feeds purchase updates straight into onPurchasesUpdated.
 */
package group.deny.platform_google.payment

import androidx.fragment.app.Fragment
import callback.PaymentListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import group.deny.platform_api.payment.model.ActionStatus
import model.PaymentResult
import model.PurchaseBill
import model.PurchaseResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingPaymentServiceTest {

    private val results = mutableListOf<Any>()

    /**
     * The client is built without a purchases listener, so the stub's launchBillingFlow notifies
     * nobody; updates reach the service only through direct onPurchasesUpdated calls.
     */
    private val service = BillingPaymentService(BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()).apply {
        setListener(object : PaymentListener {
            override fun onPaymentResult(result: PaymentResult) { results.add(result) }
            override fun onPaymentEmpty() { results.add("empty") }
            override fun onProductResult(result: PurchaseResult) { results.add(result) }
            override fun onInAppPurchasesUpdated(purchases: List<PurchaseBill>) { results.add(purchases) }
            override fun onSubscriptionsUpdated(purchases: List<PurchaseBill>) { results.add(purchases) }
        })
    }

    @Test
    fun aPurchaseWithoutTheStoreEndsUnpaidWithTheStoreCode() {
        // The stub answers BILLING_UNAVAILABLE, code 3, which the service is expected to report as
        // UNKNOWN_ERROR with message gp_3 for the requested product.
        service.launchBillingFlow(Fragment(), "coins_100", 1, "order-1")
        assertEquals(listOf(PaymentResult(ActionStatus.UNKNOWN_ERROR, "coins_100", errorMessage = "gp_3")), results)
    }

    @Test
    fun onlyAPurchasedUnacknowledgedPurchaseIsBilled() {
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Builds a Purchase from its JSON; only the purchase state and the acknowledged flag
        // change between the three calls.
        fun purchase(state: Int, acknowledged: Boolean) = Purchase(
            """{"productIds":["coins_100"],"purchaseToken":"t1","purchaseState":$state,"acknowledged":$acknowledged,"obfuscatedAccountId":"order-1"}""", ""
        )
        service.onPurchasesUpdated(ok, listOf(purchase(Purchase.PurchaseState.PURCHASED, false)))
        service.onPurchasesUpdated(ok, listOf(purchase(Purchase.PurchaseState.PURCHASED, true)))
        service.onPurchasesUpdated(ok, listOf(purchase(Purchase.PurchaseState.PENDING, false)))
        // Only the purchased, unacknowledged one gives SUCCESS, with a bill made of product id,
        // token t1 and the account id order-1. The acknowledged one and the pending one each give
        // onPaymentEmpty.
        assertEquals(
            listOf(PaymentResult(ActionStatus.SUCCESS, "coins_100", PurchaseBill("coins_100", "t1", "order-1", true)), "empty", "empty"),
            results
        )
    }
}
