/*
 * The point wall's positions, read from position_list and defaulting to an empty list.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class PointWallListModel(
    @Json(name = "position_list")
    val positionList: List<PointWallPositionModel> = emptyList()
)
