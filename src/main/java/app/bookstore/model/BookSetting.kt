package app.bookstore.model

/** The reader's setting for one book. */
data class BookSetting(
    val bookId: Int = 0,
    val autoSubscribe: Boolean = false
)
