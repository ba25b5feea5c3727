// Stand-in for AppsFlyer's DeepLink (com.appsflyer:af-android-sdk, not usable here): the values of a
// resolved deep link, read from its JSON (deep_link_value, media_source, is_deferred and any other
// key).
package com.appsflyer.deeplink;

import org.json.JSONObject;

public final class DeepLink {
    private final JSONObject values;

    public DeepLink(JSONObject values) {
        this.values = values;
    }

    public String getStringValue(String key) {
        return values.has(key) ? values.optString(key) : null;
    }

    public String getDeepLinkValue() {
        return getStringValue("deep_link_value");
    }

    public String getMediaSource() {
        return getStringValue("media_source");
    }

    public Boolean isDeferred() {
        return values.has("is_deferred") ? values.optBoolean("is_deferred") : null;
    }
}
