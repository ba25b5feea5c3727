// Stand-in for Crashlytics' AnalyticsEventLogger (the Crashlytics SDK is not served): logs an
// Analytics event on Crashlytics' behalf.
package com.google.firebase.crashlytics.internal.analytics;

public interface AnalyticsEventLogger {
}
