package model

/** A discount card product with its tiers and privileges. */
data class DiscountProduct(
    val productId: String,
    val productName: String,
    val originalPrice: String,
    val originalCoin: Int,
    val discountCoin: Int,
    val portalDesc: String,
    val rankList: List<DiscountRank>,
    val activeStatus: Int,
    val privilege: List<Privilege>,
    val labelInfo: String
)
