package app.bookstore.model

/** The reader's own score of a book. */
data class UserScoreInfo(
    val isScored: Boolean,
    val bookId: Int,
    val userId: Int,
    val userScore: UserScoreDetail
)
