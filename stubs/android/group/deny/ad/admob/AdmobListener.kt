// Stand-in for the app's AdMob module (group.deny.ad.admob, over Google Mobile Ads, which can't run
// here): what a screen hears from its ad delegate. The stand-in loads no ad and reads no ad config,
// so it calls none of these.
package group.deny.ad.admob

import ads.AdConfig

interface AdmobListener {
    /** An ad page of [page] (its placement) was shown. */
    fun onPageShown(page: String)

    fun onAdLoadingChanged(loadingState: LoadingState)

    fun onAdLoaded()

    /** The ad configs of the screen's placements, by placement. */
    fun onConfigsLoaded(configs: Map<String, AdConfig>)
}
