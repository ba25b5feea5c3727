package app.bookstore.model

/** A book with its reading setting. */
data class BookDetail(
    val book: Book,
    val setting: BookSetting? = null
)
