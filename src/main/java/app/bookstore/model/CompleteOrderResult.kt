package app.bookstore.model

import com.elritix.domain.model.DialogRecommend

/** A completed purchase as the server confirmed it. */
data class CompleteOrderResult(
    val code: Int,
    val message: String,
    val orderId: String,
    val sku: String,
    val purchaseToken: String,
    var channel: String = "",
    val recommend: DialogRecommend? = null
) {
    /** Tags the result with the payment channel its order went through. */
    fun updateChannel(channel: String) {
        this.channel = channel
    }
}
