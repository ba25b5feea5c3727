package app.bookstore.model

/** An order the server created for a purchase. */
data class CreateOrderResult(
    val orderId: String,
    val skuId: String,
    val channel: String,
    val url: String,
    val price: String,
    val currency: String,
    val purchaseToken: String,
    val payload: String,
    val coins: Int,
    val premium: Int,
    val status: Int
)
