package app.bookstore.model

/** Where the reader is in a book. */
data class ReadLog(
    val chapterId: Int,
    val chapterName: String,
    val chapterPosition: Int,
    val pending: Boolean = false
)
