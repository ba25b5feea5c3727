/*
 * A banner's url, image and float_image, each defaulting to an empty string.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class LinkBannerModel(
    val url: String = "",
    val image: String = "",
    @Json(name = "float_image")
    val floatImage: String = ""
)
