package model

/** One tier of a discount card. */
data class DiscountRank(
    val level: Int,
    val name: String,
    val icon: String,
    val discount: Int,
    val minSpend: Int,
    val discountCoin: Int
)
