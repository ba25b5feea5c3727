package app.bookstore.model

/** Books a channel recommends. */
data class RecommendBooks(
    val books: List<Book>,
    /** The section's name, for the page's title. */
    val name: String = ""
)
