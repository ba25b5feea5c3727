/*
 * One selectable ranking within a tab: its display title and its id.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class RankingSelectModel(
    @Json(name = "rank_title")
    val rankTitle: String = "",
    @Json(name = "rank_id")
    val rankId: String = ""
)
