/*
 * Wraps a single string, vert, as an immutable value with structural equality.
 */
package app.bookstore.model

data class BookCover(val vert: String)
