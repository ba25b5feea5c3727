package entity

/** A row of the book_shelf table: one book (bookId > 0) or folder entry on a user's shelf. */
data class ChapterRecord(
    @JvmField val userId: Int,
    @JvmField val sectionId: Int,
    @JvmField val bookStatus: Int,
    @JvmField val bookUpdate: Long,
    @JvmField val bookChapters: Int,
    @JvmField val lastChapterId: Int,
    @JvmField val lastChapterTitle: String?,
    @JvmField val isGive: Int,
    @JvmField val bookId: Int,
    @JvmField val bookName: String?,
    @JvmField val subClassName: String?,
    @JvmField val vert: BookVert?,
    @JvmField val badgeText: String?,
    @JvmField val badgeColor: String?,
    @JvmField val tId: String?,
    @JvmField val folderName: String?,
    @JvmField val orderFile: Float,
    @JvmField val order: Float,
    @JvmField val top: Int,
    @JvmField val createTime: Long,
    @JvmField val bookUpdateState: Boolean,
)
