package app.bookstore.model

/** One ad unit of the ads config. */
data class Ad(
    val id: Int,
    val status: Boolean,
    val type: Int,
    val unitId: String,
    val priority: Int
)
