package app.bookstore.model

/** A cover image by its url. */
data class BookCover3(val url: String)
