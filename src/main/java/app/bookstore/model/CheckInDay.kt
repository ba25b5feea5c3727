package app.bookstore.model

/** One day of the check-in calendar. */
data class CheckInDay(
    val dayKey: String,
    val status: Int,
    val reward: Int = 0,
    val adReward: Int = 0,
    val adWatched: Boolean = false
)
