package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A chapter of one batch unlock (v1/user.batch_detail). */
data class BatchSubscribeDetailModel(
    @Json(name = "chapter_id")
    val chapterId: Int = 0,
    @Json(name = "chapter_title")
    val chapterTitle: String = "",
    val coin: Int = 0,
    val premium: Int = 0,
    @Json(name = "batch_id")
    val batchId: Int = 0,
    @Json(name = "create_time")
    val createTime: Long = 0L
)
