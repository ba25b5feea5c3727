package dc

/** The ad shown on a page: which unit, how often and when. */
data class AdConfig(
    val id: String,
    val type: Int,
    val page: String,
    val title: String,
    val description: String,
    val imageUrl: String,
    val actionUrl: String,
    val platform: String,
    val interval: Long,
    val showLimit: Int,
    val priority: Int,
    val startTime: Long,
    val endTime: Long,
    val unitId: String,
    val extra: String
)
