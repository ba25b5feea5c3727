// Stand-in for AppsFlyer's AppsFlyerConversionListener (com.appsflyer:af-android-sdk, an
// attribution service that can't run here): the callbacks for install attribution data. Nothing
// here calls them, since no attribution data ever arrives.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
