/*
 * Holds one user's score for a book: whether they have scored, the book and user ids, and a nested
 * UserScoreModel with the score, the comment id and the creation time.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json

class ScoreModel(
    @Json(name = "is_scored")
    val isScored: Boolean = false,
    @Json(name = "book_id")
    val bookId: Int = 0,
    @Json(name = "user_id")
    val userId: Int = 0,
    @Json(name = "user_score")
    val userScore: UserScoreModel = UserScoreModel()
)

class UserScoreModel(
    val score: Int = 0,
    @Json(name = "comment_id")
    val commentId: Int = 0,
    @Json(name = "create_time")
    val createTime: Int = 0
)
