/*
 * Holds one chapter's schedule as read from snake_case JSON: start and end times with their
 * countdowns, an appy_time value, and two integer fields on the user's free status. Each field is
 * zero when the key is absent.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class ReserveChapterModel(
    @Json(name = "appy_time")
    val appyTime: Long = 0L,
    @Json(name = "chapter_id")
    val chapterId: Int = 0,
    @Json(name = "end_countdown")
    val endCountdown: Long = 0L,
    @Json(name = "end_time")
    val endTime: Long = 0L,
    @Json(name = "is_user_free")
    val isUserFree: Int = 0,
    @Json(name = "start_countdown")
    val startCountdown: Long = 0L,
    @Json(name = "start_time")
    val startTime: Long = 0L,
    @Json(name = "user_free_status")
    val userFreeStatus: Int = 0
)
