/*
 * A ranking of fans as a list of FanRankModel entries, with the reward count kept both as the int
 * reward_num and as the string fuzzy_reward_num.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

data class FanRanksListModel(
    val list: List<FanRankModel> = emptyList(),
    @Json(name = "reward_num")
    val rewardNum: Int = 0,
    @Json(name = "fuzzy_reward_num")
    val fuzzyRewardNum: String = ""
)

/**
 * One ranked fan with avatar and name, whose level_type and level_value are read from snake_case
 * keys.
 */
data class FanRankModel(
    val id: Int = 0,
    val rank: Int = 0,
    val avatar: String = "",
    val name: String = "",
    @Json(name = "level_type")
    val levelType: Int = 0,
    @Json(name = "level_value")
    val levelValue: Int = 0
)
