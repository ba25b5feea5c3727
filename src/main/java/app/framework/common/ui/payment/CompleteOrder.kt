/*
 * Holds the fields of a finished purchase; only the order id may be null.
 */
package app.framework.common.ui.payment

data class CompleteOrder(
    val packageName: String,
    val sku: String,
    val purchaseToken: String,
    val orderId: String?,
    val channel: String
)
