/*
 * Pairs a reduction coin amount with an integer date; both are required.
 */
package app.bookstore.model

data class DiscountReductionInfoDetail(
	val reductionCoin: Int,
	val date: Int
)
