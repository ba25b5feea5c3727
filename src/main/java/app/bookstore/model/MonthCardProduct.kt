/*
 * Both lists default to empty, so either can be omitted when building an instance.
 */
package app.bookstore.model

data class MonthCardProduct(
	val  list: List<MonthCard> = listOf(),
	val  cardList: List<CardItem> = listOf()
)
