/*
 * Builds the rewards screen intent from the fragment's context and starts it through the
 * fragment's paymentLauncher.
 */
package app.framework.common.ui.reader

import app.framework.common.ui.rewards.RewardsActivity

class OpenRewardsAction(
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        val openRewards = RewardsActivity.createIntent(
            fragment.requireContext(),
        )
        fragment.paymentLauncher.launch(openRewards)
    }
}
