package com.elritix.domain.model

/** A coin product on sale; price in hundredths of the currency. */
data class PurchaseProduct(
    val id: String,
    val price: Int,
    val currency: String,
    val type: ProductType,
    val coins: Int = 0,
    val rewardCoins: Int = 0,
    val discount: String = "",
    val defaultRank: Int = 0,
    val defaultSelected: Boolean = false,
    val name: String = "",
    val caption: String = "",
    val badgeText: String = "",
    val badgeColor: String = "",
    val voucherPrize: Int = 0
) {
    enum class ProductType { FUELBAG }
}
