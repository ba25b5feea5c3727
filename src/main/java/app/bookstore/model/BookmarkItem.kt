package app.bookstore.model

/** A bookmark in a chapter, with the text it marks. */
data class BookmarkItem(
    val id: Int,
    val bookId: Int,
    val chapterId: Int,
    val chapterTitle: String,
    val paragraphId: Int,
    val markDesc: String,
    val markTime: Long
)
