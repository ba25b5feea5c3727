package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A book the user unlocked chapters of (v1/user.cost_list). */
data class CostBookModel(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "book_name")
    val bookName: String = "",
    val cover: BookCoverModel? = null,
    @Json(name = "chapter_num")
    val chapterNum: Int = 0,
    val coin: Int = 0,
    val premium: Int = 0,
    @Json(name = "update_time")
    val updateTime: Long = 0L
)
