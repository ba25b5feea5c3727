/*
 * Opens the close-banner dialog over the reader and wires up its three buttons. Close registers a
 * banner-close ad callback, watch-ad opens the payment screen, and no-thanks opens the page source
 * URL when one is set.
 */
package app.framework.common.ui.reader_group

import androidx.core.os.bundleOf
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.reader_group.dialog.CloseBannerAdDialog
import app.ui.navigation.UrlRouter

internal class CloseBannerListener(private val fragment: WelvaNoFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.apply {
            CloseBannerAdDialog().apply {
                // The watch_ad flag is true only when the fragment has a banner close config.
                arguments = bundleOf("watch_ad" to (bannerCloseConfig != null))
                onCloseClick = {
                    adDelegate.addEventListener(
                        "banner_ad_close",
                        ShowCloseBannerAdCallback(fragment)
                    )
                }
                // isGiftShown is set before the payment screen opens; the current chapter id is
                // passed as text, with "reader" as the origin.
                onWatchAdClick = {
                    isGiftShown = true
                    startActivity(
                        PayActivity.createIntent(
                            requireContext(),
                            true,
                            chapterId = chapterId.toString(),
                            from = "reader"
                        )
                    )
                }
                onNoThanksClick = {
                    if (!pageSource.isNullOrEmpty()) {
                        pageSource?.let {
                            UrlRouter().openUrl(fragment.requireContext(), it, "reader")
                        }
                    }
                }
            }.show(childFragmentManager, "CloseBannerAdDialog")
        }
    }
}
