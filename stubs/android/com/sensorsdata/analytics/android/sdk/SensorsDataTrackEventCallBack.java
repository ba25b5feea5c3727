// Stand-in for Sensors Data's SensorsDataTrackEventCallBack (SDK not served): a hook that may look
// at (and veto, by answering false) an event before the SDK records it.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject properties);
}
