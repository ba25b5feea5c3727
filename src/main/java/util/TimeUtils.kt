package util

object TimeUtils {

    /** Whether the time, in milliseconds, falls on today on the device's calendar. */
    fun isRecent(millis: Long): Boolean = millis.isSameDay(System.currentTimeMillis())
}
