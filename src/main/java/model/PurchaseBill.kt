package model

/** A purchase the store reports, to be confirmed with the server. */
data class PurchaseBill(
    val productId: String,
    val purchaseToken: String,
    val accountId: String,
    val needAcknowledge: Boolean,
    val orderId: String = ""
)
