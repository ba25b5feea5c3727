package app.bookstore.model

/** A message in the notification list; readStatus 1 = read. */
data class NotificationMessage(
    @JvmField val id: Int,
    val type: Int,
    val title: String,
    val desc: String,
    val image: String = "",
    val imageUrl: String = "",
    val link: String = "",
    val createTime: Long = 0,
    val eventTime: Long = 0,
    val readStatus: Int = 0,
    val isFold: Boolean = false,
    val book: Book? = null
) {
    var showMore: Boolean = false

    companion object {
        /** The same message, read (readStatus 1); the fold state shown stays. */
        fun refresh(message: NotificationMessage): NotificationMessage =
            message.copy(readStatus = 1).also { it.showMore = message.showMore }
    }
}
