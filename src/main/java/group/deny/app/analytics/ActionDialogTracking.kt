package group.deny.app.analytics

import org.json.JSONObject

/**
 * An action popup was acted on: its event id, the action ("2" is a click of its button) and the
 * popup's title, category and label.
 */
fun AnalyticsTracker.trackActionClick(eventId: String, action: String, title: String, category: String, label: String) {
    sensorsDataAPI?.track("action_dialog", JSONObject().apply {
        put("event_id", eventId)
        put("action", action)
        put("title", title)
        put("category", category)
        put("label", label)
    })
}
