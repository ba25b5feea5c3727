package entity

/** A row of the reading_statistic table: one user's reading time on one date. */
data class ReadingStatistic(
    @JvmField val date: Int,
    @JvmField val userId: Int,
    @JvmField val totalTimeSeconds: Int,
    @JvmField val pendingTimeSeconds: Int,
)
