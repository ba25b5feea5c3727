package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A gift sent to a book (its gift wall): who sent it, which gift and its worth in coins. */
class BookRewardModel(
    val id: Int = 0,
    @Json(name = "user_id") val userId: Int = 0,
    @Json(name = "user_nick") val userNick: String = "",
    @Json(name = "user_avatar") val userAvatar: String = "",
    @Json(name = "prize_id") val prizeId: Int = 0,
    @Json(name = "prize_name") val prizeName: String = "",
    val coin: Int = 0,
    @Json(name = "create_time") val createTime: Long = 0
)
