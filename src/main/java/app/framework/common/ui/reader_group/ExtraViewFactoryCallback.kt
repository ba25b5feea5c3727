/*
 * Gives the reader a margin for each page style and binds each page's extra view to the ad routine
 * for its style. Cover and payment pages keep the given margin, content pages get none, and every
 * other style uses the tracker's page margin. bindExtraView chooses the routine by style ordinal
 * and passes the fragment's context, the tracker and callbacks built on the fragment.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.reader_group.extra.ReaderAdvertisingManagement
import com.welvano.app.extra.ExtraView
import com.welvano.app.model.PageItem
import com.welvano.app.view.ReaderView
import extra.ExtraViewFactory

class ExtraViewFactoryCallback(private val fragment: WelvaNoFragment) : ExtraViewFactory() {
    override fun getStyleMargin(type: PageItem.PageStyle, margin: Float): Float {
        // For example, with margin 16f a cover page returns 16f and a content page 0f.
        return when (type) {
            PageItem.PageStyle.COVER, PageItem.PageStyle.PAYMENT -> margin
            PageItem.PageStyle.CONTENT -> 0f
            else -> fragment.readerTracker.pageMargin
        }
    }

    override fun bindExtraView(type: PageItem.PageStyle, data: Any?, view: ExtraView?) {
        // Page styles are matched by their position in PageItem.PageStyle
        when (type.ordinal) {
            0 -> ReaderAdvertisingManagement.bindContentAd(
                fragment.requireContext(),
                data,
                view,
                fragment.readerTracker
            )
            5 -> ReaderAdvertisingManagement.showCloseAd(
                fragment.requireContext(),
                view,
                CloseAdPrimaryCallback(fragment),
                CloseAdSecondaryCallback(fragment),
                fragment.readerTracker
            )
            6 -> ReaderAdvertisingManagement.loadBannerAd(
                fragment.requireContext(),
                data,
                view,
                BannerAdCallback(fragment)
            )
            3 -> ReaderAdvertisingManagement.showNativeAd(
                fragment.requireContext(),
                data,
                view,
                fragment.readerTracker,
                NativeAdCallback(fragment)
            )
            4 -> ReaderAdvertisingManagement.bindPaymentAd(
                fragment.requireContext(),
                data,
                view,
                PaymentAdPrimaryCallback(fragment),
                PaymentAdSecondaryCallback(fragment),
                fragment.readerTracker
            )
            // Ordinal 2 releases the ad held by the view instead of binding one.
            2 -> ReaderAdvertisingManagement.releaseAd(
                fragment.requireContext(),
                view
            )
        }
    }

    /**
     * Attaching and detaching the reader view need no work here.
     */
    override fun onReaderViewAttached(readerView: ReaderView) {
    }

    override fun onReaderViewDetached() {
    }
}
