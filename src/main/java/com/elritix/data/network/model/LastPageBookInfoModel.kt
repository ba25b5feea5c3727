/*
 * RemoteDataSource.getLastPageBookInfo returns an all-default instance, with follow_status 0,
 * whenever the response's data is null.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class LastPageBookInfoModel(
    @Json(name = "user_id")
    val userId: Int = 0,
    @Json(name = "follow_status")
    val followStatus: Int = 0,
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "is_original_book")
    val isOriginalBook: Int = 0
)
