// Stand-in for Firebase's AnalyticsConnector (firebase-analytics-interop, not served here): the bridge
// through which Crashlytics hears Analytics events. Nothing builds one here; it registers nothing.
package com.google.firebase.analytics.connector;

public interface AnalyticsConnector {
    interface AnalyticsConnectorListener {
    }

    interface AnalyticsConnectorHandle {
    }

    /** Registers [listener] for the events of [origin]; null when the origin is taken. */
    AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener);
}
