package util

import java.util.Calendar

/** Seconds to milliseconds. */
fun Long.sec2ms(): Long = this * 1000L

fun Int.sec2ms(): Long = this * 1000L

/** Midnight, on the device's calendar, of the day of this time in milliseconds. */
fun Long.startOfDay(): Long = Calendar.getInstance().run {
    timeInMillis = this@startOfDay
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    timeInMillis
}

/** Whether this time and [other], both in milliseconds, fall on the same day of the device's calendar. */
fun Long.isSameDay(other: Long): Boolean = startOfDay() == other.startOfDay()
