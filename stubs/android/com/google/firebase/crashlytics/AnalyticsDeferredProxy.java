// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy (SDK not served): the breadcrumb
// source that waits for Analytics. Analytics never arrives here, so the source stays disabled and
// no breadcrumb is recorded or sent.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsDeferredProxy {
    public volatile BreadcrumbSource breadcrumbSource = new DisabledBreadcrumbSource();
    public final List<BreadcrumbHandler> breadcrumbHandlerList = new ArrayList<>();
    public volatile AnalyticsEventLogger analyticsEventLogger;
}
