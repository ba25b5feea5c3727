package app.bookstore.model

/** A book on the shelf with its reading state. */
data class BookInfo(
    val book: Book,
    val updateTime: Long = 0,
    val lastReadChapterIndex: Int = 0,
    val groupId: Int = 0,
    var label: String = "",
    val lastReadChapterId: Int = 0,
    val isUpdated: Boolean = false,
    val isTop: Boolean = false,
    val readProgress: Int = 0
)
