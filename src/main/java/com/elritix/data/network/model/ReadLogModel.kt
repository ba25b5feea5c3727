package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * Where the user last read a book.
 */
data class ReadLogModel(
    @Json(name = "chapter_id")
    val chapterId: Int = 0,
    @Json(name = "chapter_name")
    val chapterName: String = "",
    @Json(name = "chapter_position")
    val chapterPosition: Int = 0
)
