package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * A chapter's content, or its lock when it is not bought.
 */
data class ChapterDetailModel(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "chapter_id")
    val chapterId: Int = 0,
    val lock: Int = 0,
    val content: String? = null,
    val title: String = "",
    val price: Int = 0,
    @Json(name = "prev_chapter_id")
    val prevChapterId: Int = 0,
    @Json(name = "next_chapter_id")
    val nextChapterId: Int = 0,
    val coins: Int = 0,
    val premium: Int = 0
)
