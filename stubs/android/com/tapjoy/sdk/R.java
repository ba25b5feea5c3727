// Stand-in for the Tapjoy SDK's resources (com.tapjoy:tapjoy-android-sdk can't be had): the
// strings the app borrows from it, "OK" and "Cancel", kept in the app's own resources.
package com.tapjoy.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int ok = com.novelwolf.app.R.string.rewards_ok;
        public static final int cancel = com.novelwolf.app.R.string.cancel;
        public static final int no = com.novelwolf.app.R.string.reader_exit_no;

        private string() {
        }
    }
}
