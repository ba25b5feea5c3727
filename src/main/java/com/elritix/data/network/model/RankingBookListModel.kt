/*
 * One page of ranking books, with the total count, the page number and a flag for whether more
 * pages follow.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class RankingBookListModel(
    val books: List<BookModel> = emptyList(),
    val total: Int = 0,
    val page: Int = 0,
    @Json(name = "has_more")
    val hasMore: Boolean = false
)
