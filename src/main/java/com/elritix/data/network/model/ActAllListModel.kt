package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A page of the activity center's events (v1/charge.task_list), with the cursor of the next page. */
data class ActAllListModel(
    val list: List<ActModel> = emptyList(),
    @Json(name = "next_id")
    val nextId: String = ""
) {
    data class ActModel(
        val id: Int = 0,
        val title: String = "",
        val desc: String = "",
        val image: String = "",
        val url: String = "",
        /** 1 running, 2 over. */
        val status: Int = 0,
        @Json(name = "start_time")
        val startTime: Long = 0,
        @Json(name = "end_time")
        val endTime: Long = 0
    )
}
