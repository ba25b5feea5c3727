package app.bookstore.model

/** The score block of the detail page. */
data class BookDetailScoreInfo(
    val userScore: UserScoreInfo,
    val score: Float,
    val commentCount: Int
)
