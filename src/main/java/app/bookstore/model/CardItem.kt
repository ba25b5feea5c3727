package app.bookstore.model

/** A benefit card shown with the month cards. */
data class CardItem(
    val id: Int,
    val type: Int,
    val title: String,
    val desc: String,
    val icon: String,
    val action: String,
    val tag: String,
    val endTime: Long
)
