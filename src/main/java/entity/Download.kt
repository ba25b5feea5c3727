package entity

/** A row of the download table: one user's offline download of a book. */
data class Download(
    @JvmField val userId: Int,
    @JvmField val bookId: Int,
    @JvmField val bookName: String?,
    @JvmField val subClassName: String?,
    @JvmField val vert: BookVert?,
    @JvmField val downloadState: Int,
    @JvmField val downloadedChapterNum: Int,
    @JvmField val chapterId: Int,
    @JvmField val updateTime: Long,
    @JvmField val downloadingChapterNum: Int,
)
