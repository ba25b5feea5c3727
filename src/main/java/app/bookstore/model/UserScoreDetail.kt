/*
 * A score, the comment id it belongs to, and its creation time as Int.
 */
package app.bookstore.model

data class UserScoreDetail(
    val score: Int,
    val commentId: Int,
    val createTime: Int
)
