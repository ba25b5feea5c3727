package com.elritix.data.search.network.model.request

import com.squareup.moshi.Json

/** A search by book name. */
data class SearchByBookNameModel(
    val page: Int,
    val keyword: String,
    @Json(name = "user_id")
    val userId: Int
)
