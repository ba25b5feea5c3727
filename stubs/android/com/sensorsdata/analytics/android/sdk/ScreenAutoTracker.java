// Stand-in for Sensors Data's ScreenAutoTracker (com.sensorsdata.analytics.android:SensorsAnalyticsSDK,
// not served): screens implement it to name themselves to the analytics SDK, which is absent here.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface ScreenAutoTracker {
    String getScreenUrl();

    JSONObject getTrackProperties();
}
