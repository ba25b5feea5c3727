package entity

/**
 * A reader's comment on a book, chapter or paragraph, with its likes and the replies under it.
 * time is in seconds. likeStatus 1 = liked by the reader; isVoting is set while a like is sent.
 */
data class Comment(
    val id: Int,
    val userId: Int,
    val userName: String,
    val avatar: String,
    val content: String,
    val time: Long,
    val topFlag: Int = 0,
    val isAuthor: Boolean = false,
    val level: Int = 0,
    val levelType: Int = 0,
    var likeCount: Int = 0,
    var likeStatus: Int = 0,
    val replies: List<CommentReply>? = null
) {
    var isVoting: Boolean = false
    var voted: Boolean = false

    fun isLiked(): Boolean = likeStatus == 1
}

data class CommentReply(
    val content: String,
    val time: Long,
    val isAuthor: Boolean
)
