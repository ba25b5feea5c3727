package model

import app.bookstore.model.Book

/** A titled group of books. */
data class BookSection(
    val id: Int,
    val title: String,
    val books: List<Book>
)
