/*
 * A position number and the PointWallModel entries listed at it.
 */
package com.elritix.data.network.model

data class PointWallPositionModel(
    val list: List<PointWallModel> = emptyList(),
    val position: Int = 0
)
