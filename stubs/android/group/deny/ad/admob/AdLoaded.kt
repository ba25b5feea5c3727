// Stand-in for the app's AdMob module (group.deny.ad.admob, over Google Mobile Ads, which can't run
// here): whether a screen's ad delegate has the ad of a placement loaded. It never has one.
package group.deny.ad.admob

/** Whether the ad of [placement] is loaded and can show; the stand-in never loads one. */
@Suppress("UNUSED_PARAMETER")
fun AdDelegateFragment.isAdLoaded(placement: String): Boolean = false
