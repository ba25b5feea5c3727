package group.deny.app.analytics

import com.facebook.appevents.AppEventsLogger
import org.json.JSONObject

/**
 * The app's shared analytics events that have no screen-specific properties.
 */
object AnalyticsHolder {

    /** A search was sent. */
    fun onSearch() {
        AnalyticsTracker.sensorsDataAPI?.track("search", JSONObject())
    }

    /** Facebook app events (the stand-in logger keeps nothing). */
    val mFbLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(null) }

    /** The app's own click events. */
    val mAnalytics: AnalyticsHolder get() = this

    /** The report menu or button was tapped at [position]. */
    fun reportClick(position: String) {
        AnalyticsTracker.sensorsDataAPI?.track("report_click", JSONObject().put("position", position))
    }

    /** The profile's new avatar was uploaded. */
    fun profileUpdateAvatar() {
        AnalyticsTracker.sensorsDataAPI?.track("profile_update_avatar", JSONObject())
    }

    /** The book [bookId] was added to the library. */
    fun logAddToLibrary(bookId: String) {
        AnalyticsTracker.sensorsDataAPI?.track("add_to_library", JSONObject().put("book_id", bookId))
    }

    /** The add-to-library button was tapped. */
    fun trackAddToLibrary() {
        AnalyticsTracker.sensorsDataAPI?.track("add_to_library_click", JSONObject())
    }

    /** The share action was tapped at [position]. */
    fun shareClick(position: String) {
        AnalyticsTracker.sensorsDataAPI?.track("share_click", JSONObject().put("position", position))
    }

    /** Forgets the analytics identity, so the events of a new sign-in start afresh. */
    fun reset() {
        AnalyticsTracker.sensorsDataAPI?.logout()
    }
}
