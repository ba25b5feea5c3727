// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads, an ad
// service that can't run here): initialising it does nothing, and no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
