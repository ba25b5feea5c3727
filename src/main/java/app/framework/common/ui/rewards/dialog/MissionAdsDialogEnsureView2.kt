package app.framework.common.ui.rewards.dialog

import ads.AdConfig

/**
 * Click callback for MissionAdsDialog ads; it holds the dialog but does nothing with a click.
 */
internal class MissionAdsDialogEnsureView2(private val dialog: MissionAdsDialog) :
    Function1<AdConfig, Unit> {
    override fun invoke(it: AdConfig) {
        // Clicked ads need no handling here.
    }

}
