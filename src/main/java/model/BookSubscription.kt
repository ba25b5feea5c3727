package model

/** The chapters of a book the reader owns, or the whole book. */
data class BookSubscription(
    val wholeSubscribed: Boolean,
    val expireTime: Long,
    val chapterIds: List<Int>
)
