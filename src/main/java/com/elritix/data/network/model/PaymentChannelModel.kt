/*
 * One pay channel as PaymentChannelsModel and PaymentChannelsPayListModel list it; every field is
 * a string defaulting to empty, and snake_case keys such as pay_param map to camelCase properties.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class PaymentChannelModel(
    val code: String = "",
    val name: String = "",
    val type: String = "",
    val icon: String = "",
    @Json(name = "extra_discount")
    val extraDiscount: String = "",
    val ext1: String = "",
    val ext2: String = "",
    @Json(name = "message_tag")
    val messageTag: String = "",
    @Json(name = "pay_extra")
    val payExtra: String = "",
    @Json(name = "pay_param")
    val payParam: String = ""
)
