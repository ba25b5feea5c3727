// Stand-in for the Tapjoy offerwall SDK (com.tapjoy:tapjoy-android-sdk, an ad service that can't run
// here): an offerwall placement. Asking it for content always fails, since
// the service is not reachable, so it never has content to show.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public void requestContent() {
        if (listener != null) {
            listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not available"));
        }
    }

    public void showContent() {
    }
}
