package com.elritix.data.network.model

/** Today's VIP reward (v1): its title and description. */
data class DailyRewardsModel(
    val title: String = "",
    val desc: String = ""
)
