package group.deny.app.analytics

import org.json.JSONObject

/**
 * The app's shared analytics events that have no screen-specific properties.
 */
object AnalyticsHolder {

    /** A search was sent. */
    fun onSearch() {
        AnalyticsTracker.sensorsDataAPI?.track("search", JSONObject())
    }
}
