package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The quote for unlocking a batch of chapters: how many are still locked and what they cost. */
data class BatchSubscribeInfoModel(
    @Json(name = "chapter_num") val chapterNum: Int = 0,
    val price: Int = 0,
    @Json(name = "total_price") val totalPrice: Int = 0,
    @Json(name = "discount_text") val discountText: String = "",
    @Json(name = "dedicated_num") val dedicatedNum: Int = 0
)
