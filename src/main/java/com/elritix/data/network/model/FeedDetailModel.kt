package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A message of a feedback's thread (v1/feedback.detail): the user's or a staff reply. */
class FeedDetailModel(
    val id: Int = 0,
    @Json(name = "feed_class")
    val feedClass: Int = 0,
    @Json(name = "feed_content")
    val feedContent: String = "",
    val images: List<String> = emptyList(),
    @Json(name = "create_time")
    val createTime: Long = 0,
    @Json(name = "from_user")
    val fromUser: Boolean = true
)
