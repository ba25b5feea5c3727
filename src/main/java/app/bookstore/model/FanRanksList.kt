/*
 * Holds the fan rank list plus the reward count both as Int and as string.
 */
package app.bookstore.model

data class FanRanksList(
	val list: List<FanRank>,
	val rewardNum: Int,
	val fuzzyRewardNum: String
)
