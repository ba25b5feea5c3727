// Stand-in for the Tapjoy offerwall SDK (com.tapjoy:tapjoy-android-sdk, an ad service that can't run
// here): a purchase or reward request raised by placement content.
package com.tapjoy;

public interface TJActionRequest {
}
