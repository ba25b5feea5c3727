package model

import app.bookstore.model.BookCover3

/** A graded book suggested for the shelf. */
data class ShelfGradeBook(
    val bookId: Int,
    val bookName: String,
    val label: String,
    val cover: BookCover3?,
    val intro: String,
    val grade: Int,
    val score: Float
)
