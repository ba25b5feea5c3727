package app.framework.common.ui.rewards.dialog

import ads.AdConfig

/** Sets the ad click listener (MissionAdsDialog's call). */
fun MissionAdsController.setAdClickedListener(listener: (AdConfig) -> Unit) {
    adClickedListener = listener
}
