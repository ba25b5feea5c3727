package com.elritix.data.network.model

import com.squareup.moshi.Json

/** One order in the user's top-up history (v1/user.charge). */
data class PurchaseDetailModel(
    @Json(name = "order_id")
    val orderId: String = "",
    val coin: Int = 0,
    val premium: Int = 0,
    val price: Double = 0.0,
    @Json(name = "create_time")
    val createTime: Long = 0L,
    val status: Int = 0,
    @Json(name = "status_desc")
    val statusDesc: String = "",
    @Json(name = "product_id")
    val productId: String = "",
    @Json(name = "channel_code")
    val channelCode: String = ""
)
