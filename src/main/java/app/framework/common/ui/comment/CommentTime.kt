package app.framework.common.ui.comment

import android.content.Context
import com.novelwolf.app.R

/**
 * The age of a comment posted at [millis]: "Just now" under a minute (or in the future), then
 * minutes, hours, days, weeks, months and years ago, each in its singular or plural.
 */
fun commentTime(context: Context, millis: Long): String {
  val seconds = (System.currentTimeMillis() - millis) / 1000L
  val days = seconds / 86400L
  val (unit, count) = when {
    seconds < 60L -> return context.getString(R.string.comment_time_now)
    seconds / 60L < 60L -> R.plurals.comment_time_minutes to seconds / 60L
    seconds / 3600L < 24L -> R.plurals.comment_time_hours to seconds / 3600L
    days < 7L -> R.plurals.comment_time_days to days
    days < 30L -> R.plurals.comment_time_weeks to days / 7L
    days / 30L < 12L -> R.plurals.comment_time_months to days / 30L
    else -> R.plurals.comment_time_years to days / 30L / 12L
  }
  return context.resources.getQuantityString(unit, count.toInt(), count)
}
