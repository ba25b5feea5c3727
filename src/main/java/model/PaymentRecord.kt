package model

/** One top-up order in the payment log. */
data class PaymentRecord(
    val orderId: String,
    val coins: Int,
    val vouchers: Int,
    val price: Double,
    val time: Long,
    val status: Int,
    val statusDesc: String,
    val sku: String,
    val channel: String
)
