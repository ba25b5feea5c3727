package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * A row of the user centre's menu.
 */
data class MotionMenuModel(
    val id: Int = 0,
    val position: String = "",
    val link: String = "",
    @Json(name = "icon_url")
    val iconUrl: String = "",
    val title: String = "",
    @Json(name = "badge_type")
    val badgeType: Int = 0,
    @Json(name = "badge_text")
    val badgeText: String = "",
    @Json(name = "badge_color")
    val badgeColor: String = ""
)
