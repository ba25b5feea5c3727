/*
 * A book's id and name, with a cover that may be null.
 */
package app.bookstore.model

data class PremiumBook(val bookId: Int, val name: String, val cover: BookCover3?)
