package app.bookstore.model

/** The answer to a reading-time report: the rewards it unlocked and when to report next. */
data class ReportResult(
    val message: String,
    val nextTime: Long,
    val newRemind: Boolean,
    val ids: List<Int>
)
