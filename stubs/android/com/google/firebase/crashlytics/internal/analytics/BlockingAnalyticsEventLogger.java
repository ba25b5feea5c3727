// Stand-in for Crashlytics' BlockingAnalyticsEventLogger (the Crashlytics SDK is not served): a logger
// that waits for each event's echo; it keeps and sends nothing.
package com.google.firebase.crashlytics.internal.analytics;

import java.util.concurrent.TimeUnit;

public class BlockingAnalyticsEventLogger implements AnalyticsEventLogger {
    public BlockingAnalyticsEventLogger(AnalyticsEventLogger logger, TimeUnit unit) {
    }
}
