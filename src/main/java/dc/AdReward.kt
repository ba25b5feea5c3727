package dc

/** What watching a rewarded ad gave. */
data class AdReward(
    val rewardName: String,
    val rewardValue: Int,
    val rewardType: Int,
    val rewardDesc: String,
    val success: Boolean,
    val message: String
)
