package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A recommendation: its name, kind, and books. */
data class RecommendModel(
    val books: List<BookModel>? = null,
    val id: Int = 0,
    val name: String = "",
    val type: Int = 0,
    @Json(name = "limit_time") val limitTime: Long = 0L
)
