/*
 * Immutable chapter record holding start and end times plus their countdowns, each as a Long.
 */
package app.bookstore.model

data class ReserveChapter(
    val appyTime: Long,
    val chapterId: Int,
    val endCountdown: Long,
    val endTime: Long,
    val isUserFree: Int,
    val startCountdown: Long,
    val startTime: Long,
    val userFreeStatus: Int
)
