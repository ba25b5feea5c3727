// Stand-in for Facebook's AppLinkData (com.facebook.android:facebook-core, a Facebook service that
// can't run here): the deferred app link that Facebook may hold for a fresh install. None is ever
// fetched here.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public final class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** Asks Facebook for the install's deferred link; none is ever fetched, so [handler] hears nothing. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
