// Stand-ins for Google Mobile Ads' ad-overlay internals that app/ads/config/AdComponents creates (the ads
// SDK is not served; no ad overlay ever opens here): each is created and does nothing.
package com.google.android.gms.ads.internal.overlay

class a_2
class r_2
