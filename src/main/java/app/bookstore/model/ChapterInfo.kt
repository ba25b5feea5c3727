package app.bookstore.model

/** A chapter by id. */
data class ChapterInfo(val id: Int, val title: String = "")
