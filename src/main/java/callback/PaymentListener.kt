package callback

import model.PaymentResult
import model.PurchaseBill
import model.PurchaseResult

/**
 * Receives what the store's billing reports: a purchase's outcome, a consumed purchase, and the
 * purchases still owned, per product type.
 */
interface PaymentListener {
    fun onPaymentResult(result: PaymentResult)

    fun onPaymentEmpty()

    fun onProductResult(result: PurchaseResult)

    fun onInAppPurchasesUpdated(purchases: List<PurchaseBill>)

    fun onSubscriptionsUpdated(purchases: List<PurchaseBill>)
}
