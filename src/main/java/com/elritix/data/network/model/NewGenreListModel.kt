package com.elritix.data.network.model

import com.squareup.moshi.Json

/** The genres, each with the group (reader section) it is listed under. */
data class NewGenreListModel(
    val list: List<NewGenreModel> = emptyList()
)

data class NewGenreModel(
    val id: Int = 0,
    val name: String = "",
    val cover: String = "",
    @Json(name = "group_name") val groupName: String = ""
)
