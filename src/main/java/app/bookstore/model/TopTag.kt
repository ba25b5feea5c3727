/*
 * Pairs a tag name with its appLink string; both fields are required strings.
 */
package app.bookstore.model

data class TopTag(
	val  appLink: String,
	val  tagName: String
)
