/*
 * A book's free-reading state: free_status, elapse_time, and the tooltip and prompt texts, mapped
 * from snake_case keys.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class BookFreeInfoModel(
    @Json(name = "free_status")
    val freeStatus: Int = 0,
    @Json(name = "elapse_time")
    val elapseTime: Long = 0L,
    @Json(name = "tooltip_text")
    val tooltipText: String = "",
    @Json(name = "prompt_text")
    val promptText: String = ""
)
