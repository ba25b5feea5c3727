/*
 * One entry pairing a num count with a user's id, avatar URL and name.
 */
package app.bookstore.model

data class RewardTopThreeItem(
	val num:Int,
	val userId: Int,
	val avatarUrl: String,
	val name: String
)
