package app.bookstore.model

/** A book the reader paid chapters of, and what it cost. */
data class SubscribeRecord(
    val bookId: Int,
    val title: String,
    val cover: BookCover3? = null,
    val entireSubscript: Boolean = false,
    val costNum: Int = 0,
    val coins: Int = 0,
    val vouchers: Int = 0,
    val time: Long = 0,
    val type: Int = 0,
    val unavailable: Boolean = false
)
