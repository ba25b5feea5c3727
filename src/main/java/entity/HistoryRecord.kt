package entity

/** A row of the history_op table: a reading-history change waiting for the cloud push. */
data class HistoryRecord(
    @JvmField val id: Long?,
    @JvmField val uid: Int,
    @JvmField val bookId: Int,
    @JvmField val chapterId: Int,
    @JvmField val readTime: Int,
)
