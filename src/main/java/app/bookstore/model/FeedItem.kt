package app.bookstore.model

/** A subscription record; a batch subscription opens its batch. */
data class FeedItem(
    val isBatchSubscribe: Boolean,
    val bookId: Int,
    val batchId: Int
)
