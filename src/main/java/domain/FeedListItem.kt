package domain

/** One of the user's feedbacks in "my feedback": its label [type], text, images and whether staff replied. */
data class FeedListItem(
    val id: Int,
    val type: Int,
    val content: String,
    val images: List<String>,
    val createTime: Long,
    val replied: Boolean
)
