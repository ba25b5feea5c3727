package billing

import model.PaymentResult

/**
 * A screen that takes the store's purchase outcomes (paid, cancelled, owned, failed) in
 * [onPaymentStatus]; the billing service reports them as its listener's [onPaymentResult].
 */
interface PaymentListener : callback.PaymentListener {
    fun onPaymentStatus(paymentResult: PaymentResult)

    override fun onPaymentResult(result: PaymentResult) = onPaymentStatus(result)
}
