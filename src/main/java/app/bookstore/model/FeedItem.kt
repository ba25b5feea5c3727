package app.bookstore.model

/** A subscription record; a batch subscription opens its batch. */
data class FeedItem(
    val isBatchSubscribe: Boolean,
    val bookId: Int,
    val batchId: Int,
    /** The unlocked chapter's title, what it cost and when (seconds). */
    val chapterTitle: String = "",
    val coins: Int = 0,
    val vouchers: Int = 0,
    val time: Long = 0L
)
