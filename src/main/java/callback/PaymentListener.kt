package callback

import model.PaymentResult
import model.PurchaseBill
import model.PurchaseResult

/** What the billing service reports to the screen that buys: purchase results, consumed products and the store's purchase lists. */
interface PaymentListener {
    fun onPaymentResult(result: PaymentResult)

    fun onPaymentEmpty()

    fun onProductResult(result: PurchaseResult)

    fun onInAppPurchasesUpdated(purchases: List<PurchaseBill>)

    fun onSubscriptionsUpdated(purchases: List<PurchaseBill>)
}
