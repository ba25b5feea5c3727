/*
 * Holds integer userId, followStatus, bookId and isOriginalBook fields as one immutable value.
 */
package app.bookstore.model

data class LastPageBookInfo(
	val userId: Int,
	val followStatus: Int,
	val bookId: Int,
	val isOriginalBook: Int
)
