package app.bookstore.model

/** A book as screens show it: store cards, detail page and shelf entries (tid, folderName, sort). */
data class Book(
    val bookId: Int = 0,
    val sectionId: Int = 0,
    val chapterCount: Int = 0,
    val type: Int = 0,
    val status: Int = 0,
    val latestChapter: String = "",
    val createTime: Long = 0,
    val cover: BookCover3? = null,
    val intro: String = "",
    val authorName: String = "",
    val bookIdText: String = "",
    val flag: Int = 0,
    val tags: String = "",
    val bookType: Int = 0,
    val name: String = "",
    val tag: String = "",
    val score: Float = 0f,
    val sort: Float = 0f,
    val id: Int = 0,
    val latestChapterId: Int = 0,
    val isGive: Boolean = false,
    val groupName: String = "",
    val totalPv: String = "0",
    val bookKey: String = bookId.toString(),
    val tid: String = "",
    val folderName: String = "",
    val latestChapterTitle: String = "",
    val category: String = ""
)
