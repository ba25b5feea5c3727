// Stand-in for Crashlytics' BreadcrumbAnalyticsEventReceiver (the Crashlytics SDK is not served): the
// breadcrumb source fed by Analytics events; no event arrives here, so its handler hears nothing.
package com.google.firebase.crashlytics.internal.analytics;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

public class BreadcrumbAnalyticsEventReceiver implements BreadcrumbSource {
    public BreadcrumbHandler handler;

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        this.handler = handler;
    }
}
