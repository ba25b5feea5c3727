package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A store section: its position id, name and books. */
data class StoreRecommendModel(
    @Json(name = "pos_id") val posId: Int = 0,
    val name: String = "",
    val books: List<BookModel> = emptyList()
)
