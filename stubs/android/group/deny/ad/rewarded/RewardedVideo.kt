// Stand-in for the rewarded-video ad service (an outside ad network that can't run here): it
// never has an ad to show, so watching one never earns a reward.
package group.deny.ad.rewarded

import android.app.Activity

object RewardedVideo {

    /** Whether an ad is ready for [placement]; none ever is. */
    fun isReady(placement: String): Boolean = false

    /** Shows an ad for [placement]; [onResult] hears whether it was watched to the end (never). */
    fun show(activity: Activity, placement: String, onResult: (rewarded: Boolean) -> Unit) {
        onResult(false)
    }
}
