package app.bookstore.model

/** Extra detail-page facts: whether the book is new, its tickets and rank. */
data class BookExtension(
    val isNew: Boolean,
    val createTime: Long,
    val ticketNum: Int,
    val ticketText: String,
    val rank: Int,
    val rankText: String,
    val totalPv: String
)
