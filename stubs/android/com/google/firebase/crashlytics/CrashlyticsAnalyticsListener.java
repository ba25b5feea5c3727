// Stand-in for Crashlytics' CrashlyticsAnalyticsListener (the Crashlytics SDK is not served): hears
// the Analytics connector's events and hands them to the breadcrumb receiver and the logger; no
// event arrives here.
package com.google.firebase.crashlytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;

public class CrashlyticsAnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {
    public BreadcrumbAnalyticsEventReceiver breadcrumbReceiver;
    public AnalyticsEventLogger eventLogger;
}
