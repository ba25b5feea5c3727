// Stand-in for AppsFlyer's AppsFlyerLib (com.appsflyer:af-android-sdk, an attribution service that
// isn't served and can't run here): init keeps the app's conversion listener and start contacts
// nothing, so no conversion data or deep link arrives by itself; only a test's own call delivers some.
package com.appsflyer;

import android.content.Context;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    /** Hands [conversionData] to the registered listener, as the service does for an install. */
    public void deliverConversionData(Map<String, Object> conversionData) {
        if (conversionListener != null) conversionListener.onConversionDataSuccess(conversionData);
    }

    /** Hands [result] to the deep-link listener, as the service does for a resolved OneLink. */
    public void deliverDeepLink(DeepLinkResult result) {
        if (deepLinkListener != null) deepLinkListener.onDeepLinking(result);
    }
}
