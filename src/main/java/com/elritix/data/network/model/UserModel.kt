package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * The account as the user table stores it.
 */
data class UserModel(
    val uid: Int = 0,
    val nick: String = "",
    val avatar: String = "",
    val mobile: String = "",
    val email: String = "",
    @Json(name = "email_verify")
    val emailVerify: Int = 0,
    @Json(name = "reg_time")
    val regTime: Long = 0L,
    @Json(name = "vip_level")
    val vipLevel: Int = 0,
    @Json(name = "vip_time")
    val vipTime: Long = 0L,
    @Json(name = "vip_expired_time")
    val vipExpiredTime: Long = 0L,
    val coin: Int = 0,
    val premium: Int = 0,
    @Json(name = "dedicated_premium")
    val dedicatedPremium: Int = 0,
    @Json(name = "checked_in")
    val checkedIn: Boolean = false,
    @Json(name = "vip_state")
    val vipState: Boolean = false,
    @Json(name = "follow_author_number")
    val followAuthorNumber: Int = 0,
    @Json(name = "user_identity")
    val userIdentity: Int = 0,
    @Json(name = "is_new_user")
    val isNewUser: Boolean = false
)
