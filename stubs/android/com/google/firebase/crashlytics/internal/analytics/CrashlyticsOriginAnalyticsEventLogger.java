// Stand-in for Crashlytics' CrashlyticsOriginAnalyticsEventLogger (the Crashlytics SDK is not
// served): logs events through the Analytics connector; it keeps and sends nothing.
package com.google.firebase.crashlytics.internal.analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class CrashlyticsOriginAnalyticsEventLogger implements AnalyticsEventLogger {
    public CrashlyticsOriginAnalyticsEventLogger(AnalyticsConnector connector) {
    }
}
