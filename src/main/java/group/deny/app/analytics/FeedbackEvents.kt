package group.deny.app.analytics

import org.json.JSONObject

/** The login screen was skipped from its toolbar. */
fun AnalyticsHolder.trackLoginSkip() {
    AnalyticsTracker.sensorsDataAPI?.track("mine_login_skip", JSONObject())
}
