package group.deny.app.analytics

import org.json.JSONObject

/** A password was set from the email screens. */
fun AnalyticsTracker.login_password_success() {
    sensorsDataAPI?.track("login_password_success", JSONObject())
}
