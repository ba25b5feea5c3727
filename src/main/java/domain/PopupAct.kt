package domain

/** A pop-up activity: where (pages), for whom (user groups) and when. */
data class PopupAct(
    val id: Long,
    val type: Int,
    val title: String,
    val content: String,
    val image: String,
    val url: String,
    val startTime: Long,
    val endTime: Long,
    val status: Int,
    val pageIds: List<Int>,
    val userGroups: List<Int>,
    val priority: Int
)
