/*
 * Flags the banner ad as hidden, then updates the ad container with 0.
 */
package app.framework.common.ui.reader_group

class CloseBannerAdAction(private val fragment: WelvaNoFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.adHidden = true
        fragment.updateAdContainer(0)
    }

}
