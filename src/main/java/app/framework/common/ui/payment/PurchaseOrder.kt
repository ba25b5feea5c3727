package app.framework.common.ui.payment

/**
 * A store purchase on its way to the server for completion: the order it pays, the store's product
 * and token, the payload the order was bought with and the pay channel it went through.
 */
data class PurchaseOrder(
    val orderId: String,
    val skuId: String,
    val token: String,
    val payload: String,
    val channel: String
)
