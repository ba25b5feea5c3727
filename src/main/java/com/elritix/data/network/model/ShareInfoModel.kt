/*
 * Share content: a title, a description, an image URL and a link, each empty by default.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class ShareInfoModel(
    val title: String = "",
    val desc: String = "",
    @Json(name = "image_url")
    val imageUrl: String = "",
    val link: String = ""
)
