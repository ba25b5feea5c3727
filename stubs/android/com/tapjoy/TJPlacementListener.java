// Stand-in for the Tapjoy offerwall SDK (com.tapjoy:tapjoy-android-sdk, an ad service that can't run
// here): hears what happens to a placement's content.
package com.tapjoy;

public interface TJPlacementListener {
    void onRequestSuccess(TJPlacement placement);

    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);

    void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId);

    void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int amount);

    void onClick(TJPlacement placement);
}
