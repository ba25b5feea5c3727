/*
 * Holds reduction totals plus a detail list, all defaulting to zero or empty.
 */
package app.bookstore.model

data class DiscountReductionInfo(
	val totalReductionCoin: Int = 0,
	val totalReductionChapter: Int = 0,
	val total: Int = 0,
	val discountRank: List<DiscountReductionInfoDetail> = emptyList()
)
