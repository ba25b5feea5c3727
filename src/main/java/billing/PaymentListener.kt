package billing

import model.PaymentResult
import model.PurchaseBill

/**
 * A screen that takes the store's purchase outcomes (paid, cancelled, owned, failed) in
 * [onPaymentStatus] and the subscriptions the store still holds in [onRestoreSubscriptions]; the
 * billing service reports them as its listener's [onPaymentResult] and [onSubscriptionsUpdated].
 */
interface PaymentListener : callback.PaymentListener {
    fun onPaymentStatus(paymentResult: PaymentResult)

    override fun onPaymentResult(result: PaymentResult) = onPaymentStatus(result)

    fun onRestoreSubscriptions(restoreSubsSkus: List<String>)

    override fun onSubscriptionsUpdated(purchases: List<PurchaseBill>) = onRestoreSubscriptions(purchases.map { it.productId })
}
