package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A gift of the user's pack (v1/user.getUserPrizeListByPack) and how many the user holds. */
class GiftPackItemModel(
    @Json(name = "prize_id")
    val prizeId: Int = 0,
    val name: String = "",
    val price: Int = 0,
    val num: Int = 0,
    val image: String = ""
)
