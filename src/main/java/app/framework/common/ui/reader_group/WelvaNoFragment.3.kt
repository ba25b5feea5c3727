/*
 * Reader screen fragment that sets up its reader view models, sends reading and unlock analytics,
 * shows positioned tooltip popups and decides from the loaded chapter window whether a next
 * chapter exists. The window bounds in chapterStartIndex, chapterEndIndex and chapterCount are
 * shared state read by hasNextChapter. The view model, dialog and layout fields are lazy, so they
 * are built on first access.
 */
package app.framework.common.ui.reader_group

import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.reader.ChapterIndexAdapter
import app.framework.common.ui.reader.ReaderConfigViewModel
import app.framework.common.ui.reader_group.payment.ReaderPaymentDialogViewModel
import app.framework.common.widgets.DefaultStateHelper
import app.binding.ReaderBinding2
import com.novelwolf.app.R
import com.welvano.app.model.ChapterPageItem
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import group.deny.ad.admob.AdDelegateFragment
import group.deny.ad.admob.AdmobLazyProperty
import group.deny.ad.admob.AdmobListener
import group.deny.ad.interstitial.InterstitialAdMobActivity
import group.deny.app.analytics.AnalyticsTracker
import group.deny.reader.config.OptionConfig
import layout.ReaderLayout
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.e_2
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.Pair
import sc.PaymentListener

class WelvaNoFragment : BaseFragment<ReaderBinding2>(), ScreenAutoTracker, OptionConfig.IListener,
    PaymentListener, AdmobListener, GiftCallback {
    companion object


    val layoutConfig = lazy { ReaderLayout(this, R.layout.reader_group_layout) }

    val backCallback = BackPressedCallback(false)

    /**
     * Built lazily with requireActivity(), so first reading it before the fragment is attached
     * throws IllegalStateException.
     */
    val lazyReaderViewModel = viewModel<BookReaderViewModel> {
        BookReaderViewModel.create(requireActivity(), bookId)
    }

    val reviewOptionDialogVM = activityViewModel<ReviewOptionDialogVM> { ReviewOptionDialogVM() }

    val addToLibrary = lazy {
        // requireContext() runs only when the dialog is first used, so that first use must happen
        // while the fragment is attached.
        AddBookShelfDialog(requireContext())
    }

    val paymentViewModel: ReaderPaymentDialogViewModel by viewModel {
        ReaderPaymentDialogViewModel()
    }


    /**
     * Both this and chapterLazy request ReaderToolBarModel from the activity scope, so they
     * resolve to the same activity-owned instance.
     */
    val bookIdLazy = activityViewModels<ReaderToolBarModel>()

    val chapterLazy = activityViewModels<ReaderToolBarModel>()

    val analyticsLazy = activityViewModels<ReaderTextViewModel>()

    var lastResumeTime: Long = 0L
    var initialLoadDone = false
    val isFullScreen by backCallback

    lateinit var mStateHelper: DefaultStateHelper
    var anyLayerDialog: e_2? = null
    /**
     * Loaded chapter window compared in hasNextChapter against the current chapter's index and the
     * total chapter count.
     */
    var chapterStartIndex = 0
    var chapterEndIndex = 0
    var chapterCount = 0
    var currentPageIndex = 0
    var isFirstLoad = true
    var isDownloading = false
    var isNightMode = true

    val secondSpinnerPosition = ArrayList<Int>()
    /**
     * Insertion-ordered map, so iteration returns bookmarks in the order they were added.
     */
    val bookmarkMap = LinkedHashMap<Int, Bookmark>()

    var isGiftShown = false
    var adHidden = false

    /**
     * 上报页面展示埋点
     */
    private fun reportPageView(pageIndex: Int) {
        // 上报页面浏览事件
        AnalyticsTracker.trackChapterView(
            bookId.toString(),
            pageIndex.toString(),
            bookReaderViewModel.currentChapterState().chapterInfo?.pageCount ?: 0,
            bookReaderViewModel.isVip,
            bookReaderViewModel.isPaid(),
            bookReaderViewModel.currentChapterState().chapterInfo?.status == 1
        )
        // Set only after the event call returns, so it marks that at least one page view has been
        // reported.
        initialLoadDone = true
    }

    /**
     * 上报来源页面曝光埋点
     */
    private fun reportSourceExposure() {
        // 上报来源页面曝光事件
        AnalyticsTracker.trackReaderOpen(
            sourcePage,
            bookId.toString(),
            (bookReaderViewModel.currentBook()?.shelfSource ?: 0).toString(),
            true
        )
        isNightMode = true
    }

    /**
     * 上报章节点击埋点
     */
    private fun reportChapterClick(pageIndex: Int) {
        val currentPageItem = binder.readerPageView.mCurrentChapterItem
        
        // Item types other than these two send no unlock event at all.
        if (currentPageItem is TextPageProvider) {
            // 点击章节：仅登录用户上报
            if (RepositoryProvider.isLoggedIn) {
                // Discount flag is true whenever realPrice differs from originalPrice; this branch
                // and the PaymentPage branch differ only in the trailing "3" versus "4" argument.
                AnalyticsTracker.trackUnlockClick(
                    bookId.toString(),
                    pageIndex.toString(),
                    bookReaderViewModel.mCurrentChapter.chapterInfo?.pageCount ?: 0,
                    bookReaderViewModel.isUnlocked(pageIndex),
                    currentPageItem.chapter.realPrice,
                    currentPageItem.chapter.realPrice != currentPageItem.chapter.originalPrice,
                    "3"
                )
            }
        } else if (currentPageItem is PaymentPage) {
            // 解锁弹窗章节：仅登录用户上报
            if (RepositoryProvider.isLoggedIn) {
                AnalyticsTracker.trackUnlockClick(
                    bookId.toString(),
                    pageIndex.toString(),
                    bookReaderViewModel.mCurrentChapter.chapterInfo?.pageCount ?: 0,
                    bookReaderViewModel.isUnlocked(pageIndex),
                    currentPageItem.chapter.realPrice,
                    currentPageItem.chapter.realPrice != currentPageItem.chapter.originalPrice,
                    "4"
                )
            }
        }
    }



    private fun showTooltip(
        isUp: Boolean,
        x: Float,
        y: Float,
        delay: Int
    ) {
        val layer = e_2(requireContext())
        layer.q().q = x
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so x and y are used
        // directly as pixel coordinates.
        layer.q().q = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, x, layer.k.resources.displayMetrics)
        layer.q().r = y
        layer.q().r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, y, layer.k.resources.displayMetrics)
        // isUp selects the regular tooltip layout, otherwise the bottom variant.
        layer.q().c = if (isUp) R.layout.layout_reader_popup_tooltip else R.layout.layout_reader_popup_tooltip_bottom
        layer.q().b = DialogLayer.AnimStyle.ALPHA
        layer.c(TooltipListener(this, delay))
        val listeners = layer.c
        // The listener list is created lazily with capacity 1 before ReaderLayerListener is
        // appended.
        if (listeners.c == null) {
            listeners.c = ArrayList(1)
        }
        listeners.c.add(ReaderLayerListener(this))
        anyLayerDialog = layer
        layer.l()
    }

    private fun hasNextChapter(): Boolean {
        val index = findChapterIndex(bookReaderViewModel.currentChapterState().chapterId)
        // An index of -1 makes index + 1 zero, so a chapter not found in the list is treated as
        // having a next chapter.
        if (index + 1 == 0) return true
        // 按当前章节在已加载区间中的位置判断
        if (index + 1 <= chapterStartIndex) {
            return chapterEndIndex != chapterCount
        }
        if (index + 1 < chapterEndIndex) {
            // Example: start 5, end 15, count 20, index 8 gives 9 < 10 (the midpoint), so the
            // result is 15 != 20, true; index 12 gives 13 ≥ 10, so the result is start == 1,
            // false.
            return if (index + 1 < (chapterStartIndex + chapterEndIndex) / 2) {
                chapterEndIndex != chapterCount
            } else {
                chapterStartIndex == 1
            }
        }
        // Reached when index + 1 is at or past chapterEndIndex.
        return chapterStartIndex == 1
    }

    fun release() {
        // mStateHelper is lateinit, so calling release before it is assigned throws
        // UninitializedPropertyAccessException and skips the remaining cleanup.
        mStateHelper.release()

        bookReaderViewModel.clearChapter()

        paymentViewModel.release()
    }
}
