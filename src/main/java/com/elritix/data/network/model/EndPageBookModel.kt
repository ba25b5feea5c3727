package com.elritix.data.network.model

/** The books recommended on a book's last page, and how many there are. */
data class EndPageBookModel(
    val books: List<BookModel> = emptyList(),
    val total: Int = 0
)
