package com.elritix.data.network.request

import com.squareup.moshi.Json

/**
 * The books to fetch in one call.
 */
class BookBatchModel(
    @Json(name = "book_ids")
    val bookIds: IntArray
)
