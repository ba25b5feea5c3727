package com.elritix.data.comment

import com.squareup.moshi.Json

/** One page of comments and how many there are in all. */
data class CommentListModel(
    val comments: List<CommentModel> = emptyList(),
    val total: Int = 0
)

data class CommentModel(
    val id: Int = 0,
    @Json(name = "user_id")
    val userId: Int = 0,
    @Json(name = "user_nick")
    val userNick: String = "",
    @Json(name = "user_avatar")
    val userAvatar: String = "",
    val content: String = "",
    @Json(name = "like_num")
    val likeNum: Int = 0,
    @Json(name = "is_like")
    val isLike: Int = 0,
    @Json(name = "create_time")
    val createTime: Long = 0L
)

/** The written comment's id with the server's answer. */
data class CommentSaveModel(
    @Json(name = "comment_id")
    val commentId: Int = 0,
    val code: Int = 0,
    val message: String = ""
)

/** The comment's likes after a like or unlike. */
data class CommentLikeModel(
    @Json(name = "comment_id")
    val commentId: Int = 0,
    @Json(name = "like_num")
    val likeNum: Int = 0,
    @Json(name = "is_like")
    val isLike: Int = 0
)
