package com.elritix.data.network.model

/** Today's VIP reward (v2): its type, amount and description. */
data class VipDailyRewardsModel(
    val type: String = "",
    val amount: String = "",
    val desc: String = ""
)
