package app.bookstore.model

/** A book on the shelf. */
data class ExtendBookShelf(
    val book: Book
)
