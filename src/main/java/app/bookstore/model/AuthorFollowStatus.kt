/*
 * Pairs an Author with a follow flag held apart from that author's own followed field.
 */
package app.bookstore.model

data class AuthorFollowStatus(
	val  author: Author,
	val  followStatus: Boolean
)
