package com.elritix.data.useraction.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One user-action dialog: the link it opens, and what its click reports. */
@JsonClass(generateAdapter = false)
data class ActionDialogModel(
    @Json(name = "link") val link: String = "",
    @Json(name = "id") val id: Int = 0,
    @Json(name = "title") val title: String = "",
    @Json(name = "category") val category: String = "",
    @Json(name = "label") val label: String = ""
)

/** The user-action dialogs of every page, by page position. */
@JsonClass(generateAdapter = false)
data class PageConfigResponseModel(
    @Json(name = "pages") val pages: Map<String, Map<String, ActionDialogModel>> = emptyMap()
)
