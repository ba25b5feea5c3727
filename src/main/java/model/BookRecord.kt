package model

/** Where the reader stopped in a chapter. */
data class BookRecord(
    val id: Long,
    val bookId: Int,
    val chapterId: Int,
    val position: Int
)
