/*
 * One entry of the top-three reward list: a number, a user id, an avatar URL and a name.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class RewardTopThreeItemModel(
    val num: Int = 0,
    @Json(name = "user_id")
    val userId: Int = 0,
    @Json(name = "avatar_url")
    val avatarUrl: String = "",
    val name: String = ""
)
