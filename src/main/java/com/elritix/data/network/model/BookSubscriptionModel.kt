package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * The chapters of a book that the user has bought, or the whole book.
 */
data class BookSubscriptionModel(
    @Json(name = "whole_subscription")
    val wholeSubscription: Boolean = false,
    @Json(name = "chapter_ids")
    val chapterIds: List<Int> = emptyList()
)
