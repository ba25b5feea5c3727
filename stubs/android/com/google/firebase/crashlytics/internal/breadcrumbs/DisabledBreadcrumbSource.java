// Stand-in for Firebase Crashlytics' DisabledBreadcrumbSource (SDK not served): a source that
// never hands a handler any breadcrumb.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public class DisabledBreadcrumbSource implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    }
}
