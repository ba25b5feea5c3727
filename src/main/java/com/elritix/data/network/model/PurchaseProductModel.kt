package com.elritix.data.network.model

import com.squareup.moshi.Json

/**
 * A coin pack for sale.
 */
data class PurchaseProductModel(
    val id: String = "",
    val price: Int = 0,
    val currency: String = "",
    val coins: Int = 0,
    @Json(name = "reward_coins")
    val rewardCoins: Int = 0,
    val discount: String = "",
    @Json(name = "default_rank")
    val defaultRank: Int = 0,
    @Json(name = "default_selected")
    val defaultSelected: Boolean = false,
    val name: String = "",
    val caption: String = "",
    @Json(name = "badge_text")
    val badgeText: String = "",
    @Json(name = "badge_color")
    val badgeColor: String = "",
    @Json(name = "voucher_prize")
    val voucherPrize: Int = 0
)
