package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The answer to a reading-time report: the rewards it unlocked and when to report next. */
data class ReadingReportModel(
    val message: String = "",
    @Json(name = "next_time") val nextTime: Long = 0,
    @Json(name = "new_remind") val newRemind: Boolean = false,
    val ids: List<Int> = emptyList()
)
