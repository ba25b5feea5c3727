// Stand-in for the Tapjoy offerwall SDK (com.tapjoy:tapjoy-android-sdk, an ad service that can't run
// here): the SDK's entry point. It never connects, and its placements never have content.
package com.tapjoy;

import android.app.Activity;

public final class Tapjoy {
    private Tapjoy() {
    }

    public static boolean isConnected() {
        return false;
    }

    public static void setActivity(Activity activity) {
    }

    /** The user the offerwall credits; no offerwall runs here. */
    public static void setUserID(String userId) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
