/*
 * One ranking tab read from snake_case JSON keys: its title, a plain and an active icon URL, a
 * numeric type id, and the RankingSelectModel rankings listed under it.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class RankingTabModel(
    @Json(name = "rank_type_title")
    val rankTypeTitle: String = "",
    @Json(name = "icon_url")
    val iconUrl: String = "",
    @Json(name = "icon_url_active")
    val iconUrlActive: String = "",
    @Json(name = "ranking_select_list")
    val rankingSelectList: List<RankingSelectModel> = emptyList(),
    @Json(name = "rank_type_id")
    val rankTypeId: Int = 0
)
