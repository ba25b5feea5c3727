package app.bookstore.model

/** Whether a book is free to read now and for how long. */
data class BookFreeInfo(
    val freeStatus: Int,
    val elapseTime: Long,
    val tooltipText: String = "",
    val promptText: String = ""
)
