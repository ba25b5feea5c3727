package app.bookstore.model

/** One ad unit of the ads config. */
data class Ad(
    val id: String,
    val status: Boolean,
    val type: String,
    val unitId: String,
    val priority: Int
)
