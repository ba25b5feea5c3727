package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * A grant of vouchers in the user's premium log: how many ([premium]), how many are left, why,
 * when it was given and when it expires (seconds), and whether it is still valid (status 1).
 */
data class PremiumModel(
    val id: Int = 0,
    val title: String = "",
    val reason: String = "",
    val premium: Int = 0,
    val remaining: Int = 0,
    val status: Int = 0,
    @Json(name = "create_time")
    val createTime: Long = 0,
    @Json(name = "expiry_time")
    val expiryTime: Long = 0,
    @Json(name = "btn_text")
    val btnText: String = "",
    val url: String = "",
    val label: String = ""
)
