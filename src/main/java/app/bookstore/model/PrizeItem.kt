/*
 * A prize described by icon, Int number, type string and Int validDay, none defaulted.
 */
package app.bookstore.model

data class PrizeItem(
	val icon: String,
	val number: Int,
	val type: String,
	val validDay: Int
)
