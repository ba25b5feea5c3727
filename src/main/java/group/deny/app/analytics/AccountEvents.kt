package group.deny.app.analytics

import org.json.JSONObject

/** A password was set from the email screens. */
fun AnalyticsTracker.login_password_success() {
    sensorsDataAPI?.track("login_password_success", JSONObject())
}

/** A sign-in through [method] from [page] ended ([success]; [reason] holds the service's code as "t~<code>"). */
fun AnalyticsTracker.trackEvent(method: String, page: String, success: Boolean, reason: String) {
    sensorsDataAPI?.track("login_result", JSONObject().apply {
        put("method", method)
        put("page", page)
        put("is_success", success)
        put("reason", reason)
    })
}
