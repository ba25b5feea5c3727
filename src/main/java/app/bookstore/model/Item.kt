/*
 * Holds a tag's title, type and value with integer isSelect and sectionId fields.
 */
package app.bookstore.model

data class Item(
	val isSelect: Int,
	val sectionId: Int,
	val tagTitle: String,
	val tagType: Int,
	val tagValue: String
)
