package app.framework.common.ui.reader

import app.bookstore.model.User
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import org.json.JSONObject

/** The vouchers that unlock chapters beside coins (the reader's balance counts them as premium). */
val User.bonusCoins: Int
    get() = premium

/** The recharge page was opened from the bulk unlock sheet at [position]. */
fun AnalyticsHolder.logUnlockSource(position: String) {
    AnalyticsTracker.sensorsDataAPI?.track("unlock_source", JSONObject().put("position", position))
}

/** A bulk unlock of [count] chapters was sent; -1 stands for any count but 10, 50 and 100. */
fun AnalyticsHolder.logUnlockBulk(count: Int) {
    AnalyticsTracker.sensorsDataAPI?.track("unlock_bulk", JSONObject().put("count", count))
}
