package com.elritix.data.network.model

import com.squareup.moshi.Json

/** A feedback of v1/feedback.my_feedback_list. */
class UserFeedModel(
    val id: Int = 0,
    @Json(name = "feed_class")
    val feedClass: Int = 0,
    @Json(name = "feed_content")
    val feedContent: String = "",
    val images: List<String> = emptyList(),
    @Json(name = "create_time")
    val createTime: Long = 0,
    val replied: Boolean = false
)
