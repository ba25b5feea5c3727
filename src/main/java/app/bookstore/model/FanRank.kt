package app.bookstore.model

/** A reader on a book's fan ranking. */
data class FanRank(
    val id: Int,
    val rank: Int,
    val avatar: String,
    val name: String,
    val levelType: Int = 0,
    val levelValue: Int = 0
)
