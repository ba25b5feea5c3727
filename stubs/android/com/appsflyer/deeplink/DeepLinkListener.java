// Stand-in for AppsFlyer's DeepLinkListener (com.appsflyer:af-android-sdk, not usable here): hears
// the outcome of resolving a deep link. Nothing here resolves one.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
