package app.framework.common.ui.comment

import android.content.Context

/**
 * The age of a comment posted at [millis]: "Latest" under a minute (or in the future), then
 * minutes, hours, days, weeks, months and years ago.
 */
fun commentTime(context: Context, millis: Long): String {
  val seconds = (System.currentTimeMillis() - millis) / 1000L
  val days = seconds / 86400L
  return when {
    seconds < 60L -> "Latest"
    seconds / 60L < 60L -> "${seconds / 60L} minutes ago"
    seconds / 3600L < 24L -> "${seconds / 3600L} hours ago"
    days < 7L -> "$days days ago"
    days < 30L -> "${days / 7L} weeks ago"
    days / 30L < 12L -> "${days / 30L} months ago"
    else -> "${days / 30L / 12L} years ago"
  }
}
