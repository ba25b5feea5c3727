package app.framework.common.ui.reader_group

import android.widget.Toast
import ads.AdConfig
import app.framework.common.BaseFragment
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.payment.dialog.PaymentDialogFragment
import app.framework.common.widgets.GiftAnimationHelper
import billing.PaymentListener
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.elritix.domain.model.PurchaseProduct
import app.binding.ReaderBinding2
import group.deny.ad.admob.AdmobListener
import group.deny.ad.admob.LoadingState
import group.deny.platform_api.payment.IPaymentClient
import group.deny.platform_api.payment.model.ActionStatus
import group.deny.reader.config.OptionConfig
import payment.PaymentResult
import schedulers.SchedulerHolder
import util.ToastUtil
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

class WelvaNoFragment : BaseFragment<ReaderBinding2>(),
    OptionConfig.Listener, ScreenAutoTracker, PaymentListener, AdmobListener, GiftCallback {

    override fun onPageShown(page: String) {
        // A positive chapterIndex marks an ad reward not yet announced. Resetting it to 0 after
        // the toast means the toast shows only once.
        if (chapterIndex > 0) {
            ToastUtil.show(
                requireContext(),
                getString(R.string.ad_claimed_success, chapterIndex)
            )
            readerViewModel().updateAdReward(0, false)
            chapterIndex = 0
        }
        // Showing the "plug_screen" page closes the whole activity, after any pending reward
        // toast.
        if (page == "plug_screen") {
            requireActivity().finish()
        }
    }

    var adFrequencyKey: String? = null
    var adLoader: AdConfig? = null
    var bannerCloseConfig: AdConfig? = null
    var fullscreenNativeValue: Int = 0
    var chapterIndex: Int = 0
    var chapterEndConfig: AdConfig? = null

    /***************
     * gift
     */
    override fun onGiftSuccess(giftType: String) {
        GiftAnimationHelper.showResource(
            mBinding.giftSuccessFrame,
            mBinding.giftSuccessImage,
            R.drawable.ic_gift_vote_ticket_num,
            this
        )
    }

    override fun onGiftClaimed(message: String) {
        GiftAnimationHelper.showImage(mBinding.giftSuccessFrame, mBinding.giftSuccessImage, message, this)
    }

    override fun onAdLoadingChanged(loadingState: LoadingState) {
    }

    override fun onAdLoaded() {
    }

    override fun onConfigsLoaded(configs: Map<String, AdConfig>) {
        // A missing key keeps the previous config here, while banner_ad_close and reader_bottom
        // below are overwritten with null when absent.
        configs["chapter_end"]?.let {
            chapterEndConfig = it
        }

        configs["reader_fullscreen_native"]?.let {
            fullscreenNativeValue = it.value
            adFrequencyKey = it.frequencyKey
        }
        // Runs even without a reader_fullscreen_native entry, using the values already held.
        setupFullscreenNativeAd()

        bannerCloseConfig = configs["banner_ad_close"]
        adLoader = configs["reader_bottom"]
        // The bottom ad loads only after adLoader has been assigned from this config set.
        loadBottomAd(0)
    }

}
