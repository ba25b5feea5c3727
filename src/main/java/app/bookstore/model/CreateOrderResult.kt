package app.bookstore.model

/** An order the server created for a purchase (also a local order awaiting completion). */
data class CreateOrderResult(
    val coins: Int,
    val premium: Int,
    val price: Double,
    val createTime: Long,
    val orderId: String,
    val status: Int,
    val skuId: String,
    val expiryTime: Long,
    val statusDesc: String,
    val channel: String,
    val orderType: Int,
    val purchaseToken: String = "",
    val url: String = "",
    val payload: String = ""
)
