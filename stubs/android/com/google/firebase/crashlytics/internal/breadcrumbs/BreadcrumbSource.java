// Stand-in for Firebase Crashlytics' BreadcrumbSource (SDK not served): where breadcrumb handlers
// register.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
