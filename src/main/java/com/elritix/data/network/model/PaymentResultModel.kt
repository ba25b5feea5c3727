package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * The server's answer to a finished purchase.
 */
data class PaymentResultModel(
    val code: Int = 0,
    val message: String = "",
    @Json(name = "order_id")
    val orderId: String = "",
    val sku: String = "",
    @Json(name = "purchase_token")
    val purchaseToken: String = ""
)
