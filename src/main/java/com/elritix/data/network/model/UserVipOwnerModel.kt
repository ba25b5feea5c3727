package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * The user's VIP state.
 */
data class UserVipOwnerModel(
    @Json(name = "is_vip")
    val isVip: Boolean = false,
    @Json(name = "vip_tag")
    val vipTag: String = "",
    @Json(name = "vip_level")
    val vipLevel: Int = 0,
    @Json(name = "vip_expired_time")
    val vipExpiredTime: Long = 0L
)
