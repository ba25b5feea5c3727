// Stand-in for the Tapjoy SDK's resources (com.tapjoy:tapjoy-android-sdk can't be had): the one
// string the app borrows from it, "OK", kept in the app's own resources.
package com.tapjoy.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int ok = com.novelwolf.app.R.string.rewards_ok;

        private string() {
        }
    }
}
