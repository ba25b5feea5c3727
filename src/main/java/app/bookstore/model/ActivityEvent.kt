package app.bookstore.model

/** An event of the activity center; status 2 = over, any other opens [url]. */
data class ActivityEvent(
    val id: Int,
    val title: String,
    val desc: String,
    val image: String,
    val url: String,
    val status: Int,
    val startTime: Long,
    val endTime: Long
)
