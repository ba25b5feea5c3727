package app.bookstore.model

/** What a share shows and links to. */
data class ShareInfo(
    val title: String,
    val desc: String,
    val imageUrl: String,
    val link: String
)
