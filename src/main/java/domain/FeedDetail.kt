package domain

/** A message of a feedback's thread: the user's own ([fromUser]) or a staff reply. */
data class FeedDetail(
    val id: Int,
    val type: Int,
    val content: String,
    val images: List<String>,
    val createTime: Long,
    val fromUser: Boolean
)
