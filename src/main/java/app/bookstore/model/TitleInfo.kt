package app.bookstore.model

/** A title with its subtitle. */
data class TitleInfo(
    val title: String,
    val subtitle: String
)
