package com.elritix.data.network.model

import com.squareup.moshi.Json
import dc.AdConfigsResult
import group.deny.ad.core.network.AdSlotModel

class AdsConfigsModel(
    @Json(name = "update_time") val updateTime: Long = 0,
    val list: List<AdSlotModel> = emptyList()
) {
    /** The slots by page; where the server sends several for a page, the last one stands. */
    fun toAdConfigsResult() = AdConfigsResult(list.associate { it.page to it.toAdConfig() })
}
