package group.deny.ad.core.network

import com.squareup.moshi.Json

/** The server's answer for a watched rewarded ad. */
class AdRewardModel(
    @Json(name = "reward_name") val rewardName: String = "",
    @Json(name = "reward_value") val rewardValue: Int = 0,
    @Json(name = "reward_type") val rewardType: Int = 0,
    @Json(name = "reward_desc") val rewardDesc: String = "",
    val success: Boolean = false,
    val message: String = ""
)
