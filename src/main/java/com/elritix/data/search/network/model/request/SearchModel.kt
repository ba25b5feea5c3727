package com.elritix.data.search.network.model.request

import com.squareup.moshi.Json

/** A search request: the keyword, page and filters; null filters are left out. */
data class SearchModel(
    val page: Int,
    val keyword: String,
    @Json(name = "user_id")
    val userId: String?,
    @Json(name = "category_id")
    val categoryId: Int? = null,
    @Json(name = "is_finish")
    val isFinish: Int? = null,
    @Json(name = "is_vip")
    val isVip: Int? = null,
    val sort: String? = null,
    val sex: String? = null,
    @Json(name = "search_type")
    val searchType: Int? = null,
    @Json(name = "book_status")
    val bookStatus: Int? = null
)
