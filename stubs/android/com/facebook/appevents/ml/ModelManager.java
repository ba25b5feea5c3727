// Stand-in for Facebook's on-device model manager (facebook-core; its models download from Facebook's
// service, which can't be reached here): enabling it loads nothing.
package com.facebook.appevents.ml;

public final class ModelManager {
    private ModelManager() {
    }

    public static void enable() {
    }
}
