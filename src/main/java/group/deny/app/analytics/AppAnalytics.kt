package group.deny.app.analytics

import org.json.JSONObject

/** The reader's paywall events: Facebook app events and the app's own. */
object AppAnalytics {

    val mFbLogger get() = FacebookEvents.mFbLogger

    val mAnalytics: AppAnalytics get() = this

    /** A chapter (or the book) was unlocked, with the auto-unlock switch as it was. */
    fun logUnlockBook(auto: Boolean) {
        AnalyticsTracker.sensorsDataAPI?.track("unlock_book", JSONObject().put("auto", auto))
    }
}
