/*
 * One ad slot entry; the JSON key unit_id maps to unitId, and the other keys match the property
 * names.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class AdsConfigItemModel(
    val id: Int = 0,
    val status: Int = 0,
    val type: Int = 0,
    @Json(name = "unit_id")
    val unitId: String = "",
    val priority: Int = 0
)
