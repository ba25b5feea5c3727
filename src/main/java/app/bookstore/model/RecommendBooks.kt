package app.bookstore.model

/** Books a channel recommends. */
data class RecommendBooks(
    val books: List<Book>
)
