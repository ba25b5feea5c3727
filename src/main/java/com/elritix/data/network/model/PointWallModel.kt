/*
 * One point wall entry with title and desc, plus img_url, points_ads_id and points_type read from
 * snake_case keys.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class PointWallModel(
    val desc: String = "",
    @Json(name = "img_url")
    val imgUrl: String = "",
    @Json(name = "points_ads_id")
    val pointsAdsId: String = "",
    @Json(name = "points_type")
    val pointsType: Int = 0,
    val title: String = ""
)
