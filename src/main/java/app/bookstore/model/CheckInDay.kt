package app.bookstore.model

/** One day of the check-in calendar; state becomes "signed" once the reader checks in. */
data class CheckInDay(
    val dayKey: String,
    val state: String,
    val reward: Int = 0,
    val adReward: Int = 0,
    val isAdWatched: Boolean = false
)
