package app.bookstore.model

/** The answer to a chapter or comment report. */
data class ChapterResult(
    val code: Int,
    val message: String
)
