/*
 * One book entry with its cover, numeric id, name and a section id.
 */
package app.bookstore.model

data class BookList(
	val cover: BookCover3,
	val bookId: Int,
	val bookName: String,
	val sectionId: Int
)
