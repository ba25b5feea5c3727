package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * A server-set operation (splash, popup, warning) and where and when it shows.
 */
data class ActOperationModel(
    val id: Int = 0,
    val title: String = "",
    val desc: String = "",
    val url: String = "",
    @Json(name = "group_id")
    val groupId: Int = 0,
    @Json(name = "start_time")
    val startTime: Long = 0L,
    @Json(name = "end_time")
    val endTime: Long = 0L,
    @Json(name = "update_time")
    val updateTime: Long = 0L,
    @Json(name = "pop_position")
    val popPosition: Int = 0,
    @Json(name = "pop_type")
    val popType: Int = 0,
    @Json(name = "pop_relation_id")
    val popRelationId: Int = 0,
    val image: String = "",
    @Json(name = "cancel_rect")
    val cancelRect: List<Float> = emptyList(),
    @Json(name = "confirm_rect")
    val confirmRect: List<Float> = emptyList(),
    val type: Int = 0
)
