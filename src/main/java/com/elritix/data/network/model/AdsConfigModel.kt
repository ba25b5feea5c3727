package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * The ad slots and when they last changed.
 */
data class AdsConfigModel(
    @Json(name = "update_time")
    val updateTime: Long = 0L,
    val ads: List<AdsConfigItemModel> = emptyList()
)
