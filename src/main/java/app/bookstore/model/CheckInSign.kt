package app.bookstore.model

/** The check-in calendar. */
data class CheckInSign(
    val days: List<CheckInDay>,
    val todayKey: String
)
