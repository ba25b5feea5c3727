/*
 * One bookshelf book: its id, name, label, cover and intro, an integer grade and a float score.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class ShelfGradeBookModel(
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "book_name")
    val bookName: String = "",
    val label: String = "",
    val cover: String = "",
    val intro: String = "",
    val grade: Int = 0,
    val score: Float = 0f
)
