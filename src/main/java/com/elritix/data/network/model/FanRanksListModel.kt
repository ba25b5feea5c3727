package com.elritix.data.network.model

import com.squareup.moshi.Json

data class FanRanksListModel(
    @Json(name = "reward_num")
    val rewardNum: Int = 0,
    @Json(name = "fuzzy_reward_num")
    val fuzzyRewardNum: String = ""
)
