// Stand-in for Sensors Data's SensorsDataAPI (com.sensorsdata.analytics.android:SensorsAnalyticsSDK,
// not served): the analytics SDK's entry point. It accepts events and user properties and sends
// or keeps nothing.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public final class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void profileSetOnce(JSONObject properties) {
    }

    public void login(String loginId) {
    }

    public void logout() {
    }
}
