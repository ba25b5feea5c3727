package entity

/** A user's own settings for one book (kept in the book's key-value store, see BookExtensionDao). */
data class BookExtensionEntity(
    val bookId: Int,
    val isIgnoreUnfinishedCheck: Boolean = false,
    val userId: Int
)
