package entity

/** A row of the extend_book_shelf view: a shelf entry with the same user's reading progress. */
data class ReadRecord(
    @JvmField val shelf: ChapterRecord,
    @JvmField val chapterId: Int,
    @JvmField val chapterPosition: Int,
    @JvmField val indexPosition: Int,
    @JvmField val chapterTitle: String?,
    @JvmField val readTime: Long,
    @JvmField val favorite: Boolean,
    @JvmField val autoSubscribe: Boolean,
    @JvmField val favTime: Long,
)
