package group.deny.app.analytics

import org.json.JSONObject

/** The screens name the app's analytics events under this name too. */
typealias AnalyticsEvents = AnalyticsTracker
