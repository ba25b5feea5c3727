package com.elritix.data.network.request

import com.squareup.moshi.Json

/**
 * The chapters of a book to buy (or to price) in one go.
 */
class ChapterBatchModel(
    @Json(name = "book_id")
    val bookId: Int,
    @Json(name = "chapter_ids")
    val chapterIds: IntArray,
    @Json(name = "auto_subscribe")
    val autoSubscribe: Boolean = false,
    val batch: Int = 0
)
