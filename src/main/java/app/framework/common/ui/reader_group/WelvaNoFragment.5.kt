/*
 * Hosts the book reader screen: it applies theme colours to the reader and catalog views, shows
 * the bottom ad once one has loaded, and reacts to reader option changes. On resume it restarts
 * the report timer and the five-minute reader task, syncs reading history for a non-zero user id,
 * and reloads the current chapter when the user or VIP level has changed. onDestroyView undoes the
 * resume-time setup by unregistering the broadcast receivers, removing the reader callback and
 * releasing the ad view.
 */
package app.framework.common.ui.reader_group

import android.app.Activity
import app.framework.common.widgets.GiftAnimationHelper
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.gift.GiftCallback
import com.novelwolf.app.R
import com.welvano.app.model.ChapterPageItem
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import dc.ReaderLoader
import app.framework.common.ui.payment.LoadingDialog
import g6.toRoundedInt
import group.deny.ad.admob.AdmobAdCustomView
import group.deny.ad.admob.AdmobListener
import group.deny.ad.admob.LoadingState
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.data.worker.WorkScheduler
import group.deny.app.util.hide
import group.deny.app.util.show
import group.deny.reader.config.OptionConfig
import group.deny.reader.config.OptionLoader
import ic.PaperTheme
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import sc.PaymentListener
import tc.PurchaseResult
import tc.PurchasedSku

class WelvaNoFragment : BaseFragment(), OptionConfig.OptionChangeListener, ScreenAutoTracker, PaymentListener,
    AdmobListener, GiftCallback {

    /**
     * Ad view that onDestroyView releases; it stays null until something assigns it.
     */
    private var adView: AdmobAdCustomView? = null
    /**
     * One-shot flag: onResume refreshes the offer loader only while this is true, then clears it.
     */
    private var isRefreshing = false



    override fun onRestorePurchases(restoreSkus: List<PurchasedSku>) {
    }

    /**
     * Repaints the reader and catalog backgrounds from the current theme and picks text colours by
     * night mode.
     */
    fun applyThemeColors() {
        mBinding.readerView.background = optionViewModel().optionConfig.theme.getBackground(requireContext(), true)
        mBinding.catalogPanel.background = optionViewModel().optionConfig.theme.getBackground(requireContext(), true)
        // The ad mark is visible only if the ad container is visible and the config allows the
        // mark; a GONE container always hides it.
        mBinding.adContainerMark.visibility = if (mBinding.adContainerParent.visibility == View.GONE || !optionViewModel().optionConfig.isAdMarkVisible()) View.GONE else View.VISIBLE
        // Night mode gives the titles color_A3A1A6 and the tab and sort labels white; every other
        // theme uses color_333333 for all five labels.
        if (optionViewModel().optionConfig.theme.isNightMode()) {
            mBinding.catalogTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_A3A1A6))
            mBinding.catalogSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_A3A1A6))
            mBinding.catalogTabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            mBinding.bookmarkTabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            mBinding.sortText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {
            mBinding.catalogTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
            mBinding.catalogSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
            mBinding.catalogTabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
            mBinding.bookmarkTabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))
            mBinding.sortText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_333333))

        }
    }


    /**
     * Only font colour changes are handled; size and indentation changes do nothing here.
     */
    override fun onConfigChanged(FontColorChanged: Boolean, FontSizeChanged: Boolean, IndentationChanged: Boolean) {
        if (FontColorChanged) {
            applyThemeColors()
            // Both adapters get the new night mode and highlight flags before notifyDataSetChanged
            // so that rebinding uses the new values; highlighting is on only for PaperTheme.
            mAdapter.nightMode = optionViewModel().optionConfig.theme.isNightMode()
            mAdapter.highlighted = optionViewModel().optionConfig.theme is PaperTheme
            mAdapter.notifyDataSetChanged()

            mBookmarkAdapter.nightMode = optionViewModel().optionConfig.theme.isNightMode()
            mBookmarkAdapter.lineHighlighted = optionViewModel().optionConfig.theme is PaperTheme
            mBookmarkAdapter.notifyDataSetChanged()
        }
    }


    private var chapterLoading = false


    override fun onAdLoadingStateChanged(loadingState: LoadingState) {
        // The ad is shown only when its container is visible and the state is LOADED; the
        // empty-container check stops a repeated LOADED callback from adding a second ad.
        if (mBinding.adContainerParent.visibility == View.VISIBLE && loadingState == LoadingState.LOADED) {
            if (mBinding.adContainer.childCount == 0) {
                showBottomAd()
            }
        }
    }

    override fun onPaymentResult(result: PurchaseResult) {
    }


    /**
     * Wall-clock milliseconds of the last resume with a loaded book.
     */
    private var lastResumeTime = 0L
    private var hasPendingPurchase = false

    /**
     * Teardown runs before super.onDestroyView so that the receivers and the pending readerHelper
     * callback cannot fire against a view that is gone.
     */
    override fun onDestroyView() {
        mDisposables.e()
        mLoadingDialog.dismiss()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dataReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(h5RefreshReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(onTimerListener)
        handler.removeCallbacks(readerHelper)
        WorkScheduler.enqueueReadingReport()
        mBinding.adContainer.removeAllViews()
        // Releases the banner and detaches the ad view's children.
        adView?.apply {
            bannerView?.a()
            removeAllViews()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (hasBookLoaded()) {
            // The report timer starts with a 5-second delay (5000 ms).
            startReportTimer(TimeUnit.SECONDS.toMillis(5))
            bookReaderViewModel().let {
                // A non-empty read-chapter set is cut back to just the current chapter, if there
                // is one, so that counting starts afresh after resuming.
                if (it.readChapterIds.size > 0) {
                    it.readChapterIds.clear()
                    it.mCurrentChapter.chapterInfo?.let { chapter ->
                        it.readChapterIds.add(chapter.id)
                    }
                }
            }
            lastResumeTime = System.currentTimeMillis()
            val bookId = getBookId()
            AnalyticsTracker.trackReaderEnter(bookId.toString(), sourcePage.value, bookReaderViewModel().sourceFrom, pageSource.value)
        }

        // Removing before posting keeps at most one readerHelper pending; the delay is 5 × 60 ×
        // 1000 = 300000 ms.
        handler.removeCallbacks(readerHelper)
        handler.postDelayed(readerHelper, 5 * 60 * 1000L)


        // History sync runs only when the user id is not 0.
        if (RepositoryProvider.getUserId() != 0) {
            val model = bookReaderViewModel()
            model.addVMs(model.syncReadingHistory().i())
        }
        // Unregistering first keeps repeated resumes from registering the same receiver twice.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(onTimerListener)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(onTimerListener, IntentFilter("elritix.intent.action.READ_REPORT"))

        if (isRefreshing) {
            val loadOfferExtraInfo = paymentViewModel().offerExtraInfo
            loadOfferExtraInfo.loader.refresh()
            isRefreshing = false
        }
        // Only text or payment pages are reloaded, and only when the current user's id or VIP
        // level differs from the values the chapter was loaded with, for example after logging in
        // or upgrading; the reload uses 0 with autoPay off.
        if (mBinding.readerView.mCurrentChapterItem is TextPageProvider || mBinding.readerView.mCurrentChapterItem is PaymentPage) {
            val newUser = RepositoryProvider.getCurrentUser()
            if (newUser != null) {
                val chapter = readerState.chapter
                if (chapter != null) {
                    if (newUser.id != chapter.loadedUserId || newUser.vipLevel != chapter.loadedVipLevel) {
                        bookReaderViewModel().loadChapter(0, autoPay = false)
                    }
                }
            }
        }
    }
}
