package app.framework.common.ui.rewards

import app.bookstore.model.CheckInDay

/** The check-in strip's clicks: today's day (to check in) and the ad after checking in. */
interface SignListener {
    fun onCheckInDayClicked(day: CheckInDay)

    fun onWatchAdClicked()
}
