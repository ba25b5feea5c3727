// Stand-in for AppsFlyer's DeepLinkResult (com.appsflyer:af-android-sdk, not usable here): the
// outcome of resolving a deep link, holding the link when one was found.
package com.appsflyer.deeplink;

public final class DeepLinkResult {
    private final DeepLink deepLink;

    public DeepLinkResult(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }
}
