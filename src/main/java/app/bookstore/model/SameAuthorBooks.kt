/*
 * booksTotal is a separate field from books, so nothing here ties it to books.size.
 */
package app.bookstore.model

data class SameAuthorBooks(
	val author: Author,
	val books:List<Book>,
	val booksTotal: Int,
	val appLink: String
)
