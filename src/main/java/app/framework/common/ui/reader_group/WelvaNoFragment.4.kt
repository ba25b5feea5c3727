/*
 * A reader fragment that places banner and chapter-end ads in the reader view, reports purchase
 * outcomes to analytics and records the chapter id from page changes. Ad-load callbacks feed
 * updateChapterEndAd, which checks endAdConfig, ad readiness and the current chapter. It then
 * installs or removes the chapter-end drawable and copies its decision to the view model. Banner
 * visibility drives the banner height reserved in the reader view. A failed purchase dismisses the
 * loading dialog, shows an error and reports the result. The reporting path depends on whether
 * purchaseProduct is set.
 */
package app.framework.common.ui.reader_group

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.framework.common.BaseFragment
import app.framework.common.ui.gift.GiftListener
import app.framework.common.ui.reader_group.drawable.ChapterEndAdDrawable
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.elritix.domain.model.PurchaseProduct
import config.AdConfig
import databinding.ReaderGroupFragmentBinding
import app.framework.common.ui.payment.LoadingDialog
import group.deny.ad.admob.AdController
import group.deny.ad.admob.AdHolder
import group.deny.ad.admob.AdLoadListener
import group.deny.ad.admob.AdmobAdCustomView
import group.deny.ad.admob.LoadingState
import group.deny.app.analytics.SensorsAnalytics
import group.deny.reader.config.OptionConfig
import purchase.PurchaseRecord
import sc.PaymentListener
import util.DensityUtil
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

class WelvaNoFragment : BaseFragment<ReaderGroupFragmentBinding>(),
    OptionConfig.OnChangeListener,
    ScreenAutoTracker,
    PaymentListener,
    AdLoadListener,
    GiftListener {

    companion object

    private val adDelegate: AdController = AdController()
    /**
     * Purchase records matched by sku when a result arrives; a matched record is removed so it is
     * reported once.
     */
    private val pageList = ArrayList<PurchaseRecord>()

    private var adHidden = false

    private var hasLoadedData = false

    private val lazyChapterList: Lazy<List<PurchaseProduct>>

    private val sourcePage: Lazy<String>

    private val bookLazy: Lazy<*>
    private val optionsLazy: Lazy<*>
    private val fullScreenLazy: Lazy<*>
    private val viewModelLazy: Lazy<*>
    private val readerLazy: Lazy<*>
    private val adLazy: Lazy<*>

    private var purchaseProduct: PurchaseProduct? = null
    /**
     * Despite its name, this holds whether the chapter-end ad is eligible to show;
     * updateChapterEndAd recomputes it from false on every call.
     */
    private var isDownloading = false
    private var isGiftShown = false

    private var chapterIndex = 0
    /**
     * Compared with the current chapter id; the chapter-end drawable is not installed while the
     * two are equal.
     */
    private var endAdChapterId = 0
    private val requestCounter = AtomicInteger(0)
    private var bookId2: String = ""
    private val itemCache = LinkedHashMap<Any?, Any?>()


    private var stateHelper: DefaultStateHelper? = null
    private var currentAdView: AdmobAdCustomView? = null

    private var bottomAdConfig: AdConfig? = null
    private var endAdConfig: AdConfig? = null

    /**
     * Falls back to a generic error text when errorMessage is null. The dialog's confirm button
     * only closes it. The result is then reported as unsuccessful.
     */
    fun onPurchaseFailed(purchaseType: String?, productId: String?, errorMessage: String?) {
        val dlg = mLoadingDialog
        dlg.dismiss()

        val msg = errorMessage ?: getString(R.string.dialog_text_error_other)
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(msg)
        builder.setPositiveButton(getString(R.string.confirm), null)
        builder.setTitle(getString(R.string.dialog_title_error_purchase))
        builder.show()
        handlePurchaseResult(purchaseType, productId, false)
    }

    override fun onPageChanged(page: String, chapterId: Int) {
        chapterIndex = chapterId
    }

    fun handlePurchaseResult(purchaseType: String?, productId: String?, success: Boolean) {
        val product: PurchaseProduct?

        val method: String
        // With no purchaseProduct pending, the result is tracked through pageList and the chapter
        // product list. Otherwise a short result event is sent and purchaseProduct is cleared, so
        // the next result takes the first branch.
        if (purchaseProduct == null) {

            val removal = pageList
            // purchaseType is matched against the record's sku here and against the product id
            // below; both must match for tracking to happen.
            val item = removal.find { it.sku == purchaseType }
            if (item != null) {
                removal.remove(item)

                product = lazyChapterList.value.find { it.id == purchaseType }
                if (product != null) {
                    // The payment method label comes only from whether bookId2 contains "huawei".
                    method = if (!bookId2.contains("huawei")) {
                        "googleplay"
                    } else {
                        "huawei"
                    }
                    // Non-numeric coin and reward values count as 0.
                    val coins = product.coins.toIntOrNull() ?: 0
                    // The price string is read as a number of cents, so "499" becomes 4.99.
                    val price = product.price.toFloat() / 100.0f
                    val vcyCoin = product.rewardCoins.toIntOrNull() ?: 0
                    val currencyCode = product.id
                    val source = sourcePage.value
                    SensorsAnalytics.trackPurchase(
                        coins,
                        price,
                        vcyCoin,
                        currencyCode,
                        success,
                        method,
                        "1",
                        source,
                        productId
                    )
                }
            }
        } else {
            SensorsAnalytics.trackPurchaseResult(productId, success)
            purchaseProduct = null
        }
    }

    fun showBottomBannerAd() {
        val loaded = adDelegateFragment().adCache().getAd("reader_bottom", true)
        // Only a banner holder in the LOADED state with a non-null view is used; otherwise the
        // container is left as it is.
        if (loaded is AdHolder.Banner && loaded.state == LoadingState.LOADED) {
            val view = loaded.adView
            if (view != null) {
                currentAdView = view
                val baseAd = view.bannerView
                if (baseAd != null) {
                    baseAd.d()
                    // The inner banner is re-parented into the custom view after clearing it, so
                    // the custom view holds just that banner.
                    view.removeAllViews()
                    view.addView(baseAd)
                }

                // Clearing first keeps a single ad view in the container.
                mBinding.adContainer.removeAllViews()
                mBinding.adContainer.addView(view)
            }
        }
    }

    fun updateBannerVisibility(status: Int) {
        // Status 1, a missing bottom config, ad-free mode or the hidden flag each hide the banner.
        val shouldDisplay = if (status == 1 || bottomAdConfig == null || bookReaderViewModel.isAdFree || adHidden) {
            false
        } else {
            true
        }

        val currentlyDisplayed = mBinding.adContainerParent.visibility == View.VISIBLE
        // Returning when nothing changes avoids resizing and redrawing the reader on every call.
        if (currentlyDisplayed == shouldDisplay) {
            return
        }

        mBinding.adContainerParent.visibility = if (shouldDisplay) View.VISIBLE else View.GONE

        // Shown banners reserve 64dp in the reader layout; hidden ones reserve 0.
        val height = if (shouldDisplay) DensityUtil.dpToPx(64) else 0
        mBinding.readerView.setBannerAdHeight(height)

        val v = mBinding.readerView
        // The posted invalidate runs after work already queued on the view, so the page also
        // redraws once the new height has taken effect.
        v.post {
            v.invalidate()
        }
        v.invalidate()

        val aux = mBinding.adContainerMark
        // The overlay mark appears only over a shown banner in night mode.
        aux.visibility = if (shouldDisplay && readerConfig().theme.isNightMode()) View.VISIBLE else View.GONE

        // Offset and alpha are reset first so a previous chapter's state does not linger.
        mBinding.adContainerParent.translationY = 0.0f
        mBinding.adContainerParent.alpha = 1.0f
        // At chapter id -1 the banner is shifted down by its own height. On a lock page it stays
        // in place but is fully transparent.
        if (shouldDisplay && bookReaderViewModel.currentChapter().id == -1) {
            mBinding.adContainerParent.translationY = DensityUtil.dpToPx(64.0f)
        } else if (shouldDisplay) {
            if (mBinding.readerView.isLockPageShowing()) {
                mBinding.adContainerParent.alpha = 0.0f
            }
        }
    }

    override fun onLoadingStateChanged(loadingState: LoadingState) {
        // Only a finished load re-evaluates the chapter-end ad; other states are ignored.
        if (loadingState == LoadingState.LOADED) {
            updateChapterEndAd()
        }
    }

    fun updateChapterEndAd() {
        isDownloading = false

        val config = endAdConfig
        if (config != null) {
            adDelegateFragment().isAdReady("chapter_end")
            System.currentTimeMillis()

            // intervalSeconds is converted to milliseconds. For example, 30 seconds with the last
            // show 20,000 ms ago gives 20000 < 30000, so the ad is not offered yet.
            val space = 1000
            val requestTime = config.intervalSeconds

            // The ad is offered once its interval has passed and shows remain.
            val timeUp = if (requestTime <= 0 ||
                System.currentTimeMillis() - config.lastShowTime >= requestTime * space.toLong()
            ) {
                val expire = config.remainingCount
                // Any nonzero remaining count passes; 0 blocks the ad.
                expire < 0 || 0 < expire
            } else {
                false
            }

            if (adDelegateFragment().isAdReady("chapter_end") && timeUp) {
                isDownloading = true
            }
        }

        bookReaderViewModel.currentChapter()

        // The drawable is installed only when config exists, the ad is eligible and the current
        // chapter differs from endAdChapterId. In every other case the flag is forced to false and
        // any page-end drawable is removed.
        if (endAdConfig != null && isDownloading && endAdChapterId != bookReaderViewModel.currentChapter().id) {
            val context = requireContext()
            val readerInfo = readerConfig()

            val byteRange = endAdConfig?.reward
            // The configured reward is formatted into the drawable's description text.
            val desc = getString(R.string.ad_reward_desc_read, byteRange)
            val drawable = ChapterEndAdDrawable(context, readerInfo, desc)

            mBinding.readerView.setChapterEndDrawable(drawable)
        } else {
            isDownloading = false
            if (mBinding.readerView.getPageEndAdDrawable() != null) {
                mBinding.readerView.removePageEndAdDrawable()
            }
        }

        // The view model mirrors the final decision made above.
        bookReaderViewModel.chapterEndAdEnabled = isDownloading
    }

    /**
     * The flag is set on the previous chapter item if it is a CoverItem, otherwise on the current
     * one if that is. At most one item is changed before the view refreshes its cover state.
     */
    fun updateLoadedState(condition: Boolean) {
        hasLoadedData = condition
        val info = mBinding.readerView.getMPreChapterItem()
        if (info is CoverItem) {
            info.hasLoadedData = condition
        } else {
            val preChapter = mBinding.readerView.getMCurrentChapterItem()
            if (preChapter is CoverItem) {
                preChapter.hasLoadedData = condition
            }
        }

        mBinding.readerView.updateCoverState(condition)
    }
}
