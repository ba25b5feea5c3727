package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A book of the user's cloud reading history: the chapter last read in it and when (seconds). */
data class ReadLogItemModel(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "chapter_id")
    val chapterId: Int = 0,
    @Json(name = "chapter_title")
    val chapterTitle: String = "",
    /** The chapter's place in the book, from 1. */
    @Json(name = "chapter_code")
    val chapterCode: Int = 0,
    @Json(name = "read_time")
    val readTime: Long = 0
)
