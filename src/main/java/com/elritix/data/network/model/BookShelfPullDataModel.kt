package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * The audio books of the user's cloud shelf.
 */
data class BookShelfPullDataModel(
    @Json(name = "audio_books")
    val audioBooks: List<AudioBookModel> = emptyList()
)
