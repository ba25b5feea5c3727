/*
 * Describes an author's profile; followed is true unless a caller passes false.
 */
package app.bookstore.model

data class Author(
	val authorAvatar: String,
	val authorName: String,
	val userId: Int,
	val fansNumber: Int,
	val authorHomeLink: String,
	val followed: Boolean = true
)
