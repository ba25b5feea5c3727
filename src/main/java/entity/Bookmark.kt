package entity

/** A row of the bookmark table. An id of 0 lets SQLite assign the next one on insert. */
data class Bookmark(
    @JvmField val bookId: Int,
    @JvmField val chapterId: Int,
    @JvmField val chapterPosition: Int,
    @JvmField val indexPosition: Int,
    @JvmField val chapterTitle: String?,
    @JvmField val markDesc: String?,
    @JvmField val createTime: Long,
    @JvmField val userId: Int,
) {
    @JvmField var id: Int = 0
}
