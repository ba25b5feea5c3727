// Stand-in for the Tapjoy offerwall SDK (com.tapjoy:tapjoy-android-sdk, an ad service that can't run
// here): why a placement request failed.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
