/*
 * Hosts the book reader screen and keeps the reader view, its side panels, ads and payment flow in
 * step with the view model. Heavy members are built lazily: the text layout from saved options and
 * the font preference, the payment clients (each tied to the fragment lifecycle) and the payment
 * and config view models. All of them call requireContext, so the first access must come after the
 * fragment is attached. A broadcast receiver handles unlock results by refreshing ads and either
 * reloading the chapter or sending the unlock choices from the current page to the view model. The
 * ReaderView listener updates chapter state, catalog selection, seek bar, ad visibility and
 * analytics on every page event, and the settings listener routes seek, comment, catalog and theme
 * actions; flags such as loginPending, pendingChapterId and coverHandled are shared across these
 * callbacks.
 */
package app.framework.common.ui.reader_group

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.BaseFragment
import app.framework.common.ui.bookdetail.ReportBookViewModel
import app.framework.common.ui.gift.GiftListener
import app.framework.common.ui.ranking.epoxy_models.EpoxyActions
import app.framework.common.ui.reader.ChapterCatalogAdapter
import app.framework.common.ui.reader.IssueViewModel
import app.framework.common.ui.reader.ReaderConfigViewModel
import app.framework.common.ui.reader.ReaderReportViewModel
import app.framework.common.ui.reader.ReaderSettingView
import app.framework.common.ui.reader.RewardsViewModel
import app.framework.common.ui.reader.TextFontType
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.end.EndActivity
import app.framework.common.ui.reader.mark.BookmarkAdapter
import app.framework.common.ui.reader_group.payment.PaymentLoadingDialog
import app.framework.common.ui.reader_group.payment.ReaderPaymentDialogViewModel
import app.framework.common.ui.reader_group.unlock.ReaderUnlockBulkAdapter
import app.framework.common.widgets.DefaultStateHelper
import app.framework.common.widgets.swipedismiss.Notifier
import com.google.android.gms.common.GoogleApiAvailability
import com.novelwolf.app.R
import com.welvano.app.model.PageItem
import com.welvano.app.view.ChapterSwitchListener
import com.welvano.app.view.ReaderView
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.elritix.domain.model.PurchaseProduct
import data.BulkUnlockOption
import databinding.ReaderGroupFragmentBinding
import dimen.DimenUtils
import group.deny.ad.admob.AdCallback
import group.deny.ad.admob.AdmobAdCustomView
import group.deny.ad.admob.AdsFragment
import group.deny.ad.admob.AdsFragmentLazy
import group.deny.ad.interstitial.InterstitialActivity
import group.deny.ad.manager.AdmobManager
import group.deny.app.analytics.Analytics
import group.deny.app.util.WindowUtils
import group.deny.reader.config.OptionConfig
import group.deny.reader.config.OptionLoader
import group.deny.snsauth.AuthManager
import kotlin.Pair
import kotlin.math.abs
import kotlin.properties.Delegates
import org.json.JSONObject
import payment.PaymentListener
import paymentclient.PaymentClientFactory
import prefs.AppPrefs
import readerdata.ChapterState
import readerdata.LoadedChapterItem
import readerlayout.ReaderLayout
import render.TextRenderer
import theme.ThemeManager
import util.ToastUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements the config, screen tracking, payment, ad and gift callbacks, so this fragment is
 * itself the listener handed to those components; mBinding comes from BaseFragment typed as
 * ReaderGroupFragmentBinding.
 */
class WelvaNoFragment : BaseFragment<ReaderGroupFragmentBinding>(),
    OptionConfig.ConfigListener, ScreenAutoTracker, PaymentListener,
    AdCallback, GiftListener {

    companion object

    private var adView: AdmobAdCustomView? = null
    private var selectionPopup: per.goweii.anylayer.e_2? = null
    private var catalogStateHelper: DefaultStateHelper? = null

    /**
     * Created on first use with requireContext, so the first access must happen while the fragment
     * is attached.
     */
    private val paymentLoadingDialog by lazy {
        PaymentLoadingDialog(requireContext())
    }


    private val requestCounter = AtomicInteger(0)

    private val chapterState = ChapterState(emptyList(), emptyList())


    private val extraViewFactory by lazy { ReaderExtraViewFactory(this) }

    /**
     * Stays -1 until the first onPageInfoChanged call stores the real page index.
     */
    private var currentPageIndex = -1

    /**
     * Maps the stored font preference to a typeface: 1 gives Lato, 2 gives Libre Baskerville, and
     * any other value, including 0, falls back to Typeface.DEFAULT. The typeface is set on the
     * loaded config before ReaderLayout is constructed, so the renderer lays out text with the
     * chosen font from the start.
     */
    private val mLayout by lazy {
        val config = OptionLoader.load(requireContext())
        val type = when (mViewModel.readerPreferences.fontType()) {
            1 -> TextFontType.LATO
            2 -> TextFontType.LIBRE
            else -> TextFontType.SYSTEM
        }
        val typeface = when (type) {
            TextFontType.LATO -> ResourcesCompat.getFont(requireContext(), R.font.lato_font)
            TextFontType.LIBRE -> ResourcesCompat.getFont(requireContext(), R.font.librebaskerville_font)
            else -> Typeface.DEFAULT
        }
        config.setTypeface(typeface)
        ReaderLayout(TextRenderer(), config)
    }
    /**
     * The clients are built once for the resolved platform list, and each is registered as a
     * lifecycle observer at that moment; later accesses return the cached map without registering
     * again.
     */
    private val paymentClients by lazy {
        val clients = PaymentClientFactory.createClients(requireContext(), this, _platforms)
        for (client in clients.values) {
            lifecycle.addObserver(client)
        }
        clients
    }
    /**
     * The factory receives the same clients, platform list and the book id as a string;
     * ViewModelProvider scoped to this fragment returns an already existing instance instead of
     * calling the factory again.
     */
    private val mReaderPaymentDialogViewModel by lazy {
        val clients = paymentClients
        val bookId = mBookId.toString()
        val factory = ReaderPaymentDialogViewModel.Factory(clients, _platforms, bookId)
        ViewModelProvider(this, factory)[ReaderPaymentDialogViewModel::class.java]
    }

    // Google Play is dropped when Play services are unavailable and another platform remains.
    private val _platforms: List<String> by lazy {
        val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext())
        val list = kotlin.reflect.p_2.a.toMutableList()
        // isGooglePlayServicesAvailable returns 0 on success, so any other code counts as
        // unavailable. For example, a two-entry list with a result of 2 loses "googleplay", while
        // a one-entry list is kept unchanged whatever the result.
        if (list.size != 1 && availability != 0) {
            list.remove("googleplay")
        }
        list
    }



    /**
     * Reacts to an unlock result broadcast; a null intent is ignored entirely, including the
     * loginPending reset.
     */
    private val unlockReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent?
        ) {
            if (intent != null) {
                AdmobManager.refresh()
                startRefresh(1)
                // When needRefreshChapter was set, for example by the paragraph comment dialog,
                // the current chapter id is stored in targetChapterId before the chapter is
                // reloaded.
                if (mViewModel.needRefreshChapter && !loginPending) {
                    targetChapterId = mViewModel.currentChapter().chapterId
                    mViewModel.reloadChapter()
                } else {
                    // Auto-unlock is considered only on a payment chapter with no login pending;
                    // the checkbox on the current page's extra view is then pushed to
                    // autoUnlockSubject and mirrored in autoUnlockChecked.
                    val auto =
                        mBinding.readerView.mCurrentChapterItem is PaymentChapterItem && !loginPending
                    if (auto) {
                        val currt = mBinding.readerView.currentPageView
                        val autoRecheck =
                            currt?.extraView?.findViewById<View>(R.id.payment_auto_unlock) as? AppCompatCheckBox
                        autoRecheck?.apply {
                            mViewModel.autoUnlockSubject.onNext(this.isChecked)
                            autoUnlockChecked = isChecked
                        }
                    }
                    // Stays 0 unless the page is a bulk unlock page with a
                    // ReaderUnlockBulkAdapter; then it takes the chapter count of the selected
                    // option, so a selected option of 10 chapters leads to unlockChapters(10,
                    // auto).
                    var chapterid: Int = 0
                    if (mBinding.readerView.mCurrentChapterItem is BulkUnlockChapterItem) {
                        val currt = mBinding.readerView.currentPageView
                        val unlockList = currt?.extraView?.findViewById<View>(R.id.unlock_list) as? RecyclerView
                        unlockList?.run {
                            if (adapter is ReaderUnlockBulkAdapter) {
                                val unlockAdapter = adapter as ReaderUnlockBulkAdapter
                                // The hard cast throws ClassCastException if the selected entry is
                                // not a BulkUnlockOption, and selectedPosition must be a valid
                                // index into data.
                                val item = unlockAdapter.data[unlockAdapter.selectedPosition] as BulkUnlockOption
                                chapterid = item.chapterCount
                            }

                        }

                    }
                    mViewModel.unlockChapters(chapterid, auto)
                }
                // Clearing the flag here means only the first broadcast after a login takes the
                // login-pending path.
                if (loginPending) loginPending = false
            }
        }
    }


    private val refreshTask = WelvaNoTask(this, 0)

    private val _readerConfigViewModel by lazy {
        ViewModelProvider(this, ReaderConfigViewModel.Factory())[ReaderConfigViewModel::class.java]
    }
    private val readerEventListener = object : ReaderView.ReaderEventListener {

        override fun onTextSelected(text: String, x: Float, y: Float, index: Int) {
            selectedText = text
            // Text selected lower than 150dp from the top gets the menu 72dp above the touch
            // point; higher selections get it 36dp below. At a density of 2, 150dp is 300px, so y
            // = 400 places the menu at 400 - 144 = 256.
            if (y > DimenUtils.dp2pxF(150.0f)) {
                showSelectionMenu(true, x, y - DimenUtils.dp2pxF(72.0f), index)
            } else {
                showSelectionMenu(false, x, DimenUtils.dp2pxF(36.0f) + y, index)
            }
        }

        // Runs on each page turn: may launch a full-screen ad, moves the view model to the chapter
        // of the new page, then updates catalog, extras, progress and ads for real chapters.
        override fun onPageChanged(index: Int, isPayHistory: Boolean) {
            if (!mViewModel.isAdFree) {
                val pageItem = mBinding.readerView.focusedPageView?.currentPageItem?.style
                if (pageItem == PageItem.PageStyle.CONTENT) {
                    if (isPayHistory) {
                        if (adController().isEnabled("reader_fullscreen_native")) {
                            // Show the interstitial only every n-th content page.
                            val i2 = when (adStrategy) {
                                "4" -> adPageInterval
                                else -> 1
                            }
                            // The counter increments on every qualifying page before the test, so
                            // with an interval of 3 the ad opens on the 3rd, 6th and 9th such
                            // page.
                            if (++adPageCounter % i2 == 0) {
                                val context = requireContext()
                                val intent = Intent(context, InterstitialActivity::class.java)
                                intent.putExtra("ad_page_key", "reader_fullscreen_native")
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
            // A LoadedChapterItem also updates the chapter position and the read-chapter set; any
            // other non-null item only replaces the current chapter and its id, and a null lookup
            // leaves the state as it was.
            val tuple3 = mViewModel.pageChapters[index]
            if (tuple3 is LoadedChapterItem) {
                mViewModel.mCurrentChapter = tuple3
                mViewModel.apply {
                    currentChapterPosition = tuple3.position
                    // A chapter without detail adds 0 to readChapterIds.
                    readChapterIds.add(mCurrentChapter.chapterDetail?.chapterId ?: 0)
                    currentChapterId = tuple3.chapterId
                }
            } else if (tuple3 != null) {
                mViewModel.mCurrentChapter = tuple3
                mViewModel.currentChapterId = tuple3.chapterId
            }
            val intem = mViewModel.currentChapter()
            // A pending chapter id survives only while the reader stays on that chapter.
            if (pendingChapterId != intem.chapterId) {
                pendingChapterId = 0
            }
            // Chapter id -1 marks the cover; it is shown here only while coverHandled is false.
            if (intem.chapterId == -1 && !coverHandled) {
                showCoverPage()
            }
            // Negative ids end the handler here, so cover and other non-chapter pages skip catalog
            // selection, extras, page counting and ad refresh.
            if (intem.chapterId < 0) {
                return
            }

            // A new chapter id triggers the chapter change handling; staying in the same chapter
            // with a linked book logs reader_continue_show with both book ids.
            if (intem.chapterId != mViewModel.lastChapterId) {
                onChapterChanged(intem.chapterId)
                updateChapterInfo(intem.chapterId)
            } else if (mViewModel.linkedBook.k()?.bookId?.isNotEmpty() == true) {
                val curBoods = mBookId.toString()
                val bid = mViewModel.linkedBook.k()?.bookId!!
                val properties = JSONObject()
                properties.put("book_id", curBoods)
                properties.put("linked_book_id", bid)
                Analytics.sensorsApi?.track("reader_continue_show", properties)
            }

            // notifyDataSetChanged rebinds the whole catalog so the highlighted row follows the
            // new chapter.
            mAdapter.selectedChapterId = intem.chapterId
            mAdapter.notifyDataSetChanged()
            // Extras already cached for the chapter are shown at once; otherwise a load is
            // requested.
            val chapter = mViewModel.chapterExtras[intem.chapterId]
            if (chapter != null) {
                showChapterExtras(Pair(intem.chapterId, chapter))
            } else {
                mViewModel.loadChapterExtras(intem.chapterId)
            }
            if (pageCountEnabled) {
                pageTurnCount++
                updateReadingProgress()
            }
            adController().refresh()

            refreshProgressInfo()
        }

        override fun onChapterShow(index: Int) {
            updateChapterInfo(index)
        }

        // Called with the position inside the current chapter; keeps the limit-time banner,
        // chapter reporting and seek bar in step with it.
        override fun onPageInfoChanged(
            pageIndex: Int,
            pageCount: Int,
            chapterId: Int,
            pageType: PageItem.PageStyle
        ) {
            currentPageStyle = pageType
            // The limit-time banner is hidden on the cover page and whenever limitTimeActive is
            // false.
            mBinding.limitTime.visibility =
                if (mViewModel.currentChapter().chapterId == -1 || !limitTimeActive) View.GONE else View.VISIBLE
            if (!pageShown) {
                pageShown = true
            }
            // Only interior pages report a chapter change, so with pageCount 5 only page indexes 1
            // to 3 call onChapterChanged, and none do while suppressChapterChange is set.
            if (!suppressChapterChange && pageIndex != 0 && pageIndex != pageCount - 1) {
                onChapterChanged(chapterId)
            }
            if (chapterId == -1 && !coverHandled) {
                showCoverPage()
            }
            // The first page info reported also reports its chapter, once per fragment instance.
            if (!initialChapterReported) {
                updateChapterInfo(chapterId)
                initialChapterReported = true
            }
            val mScrollSeekBar = mBinding.settingView.seekBar
            // A max of pageCount - 1 lets seek progress equal the page index; a one-page chapter
            // gives a range of 0 to 0.
            mScrollSeekBar.max = pageCount - 1
            mScrollSeekBar.progress = pageIndex
            currentPageIndex = pageIndex
            if (pageCountEnabled) updateReadingProgress()
        }

        // Slides and fades the ad container while a page is being turned.
        override fun onPageScroll(transX: Float, isLeft: Boolean) {
            if (mBinding.adContainerParent.visibility != View.VISIBLE) {
                return
            }

            val next = mBinding.readerView.hasNextPage()
            // True when swiping forward toward a following page whose last forward view is a
            // content or unlock page.
            val isAutoUnlockPay = next && (mBinding.readerView.forwardPageViews.getOrNull(mBinding.readerView.forwardPageViews.size - 1)?.currentPageItem?.style ==
                    (PageItem.PageStyle.CONTENT) || mBinding.readerView.forwardPageViews.getOrNull(mBinding.readerView.forwardPageViews.size - 1)?.currentPageItem?.style == PageItem.PageStyle.UNLOCK)
                    && !isLeft

            val next2 = mBinding.readerView.hasNextPage()
            val autoUnlockPay =
                next2 && (mBinding.readerView.backwardPageViews.getOrNull(mBinding.readerView.backwardPageViews.size - 1)?.currentPageItem?.style ==
                        PageItem.PageStyle.CONTENT || mBinding.readerView.backwardPageViews.getOrNull(mBinding.readerView.backwardPageViews.size - 1)?.currentPageItem?.style == PageItem.PageStyle.UNLOCK) && isLeft

            val next3 = mBinding.readerView.hasNextPage()
            // True when there is no next page and the last forward view is a payment or cover
            // page, while swiping forward.
            val isPay = !next3 && (mBinding.readerView.forwardPageViews.getOrNull(mBinding.readerView.forwardPageViews.size - 1)?.currentPageItem?.style ==
                    (PageItem.PageStyle.PAYMENT) || mBinding.readerView.forwardPageViews.getOrNull(mBinding.readerView.forwardPageViews.size - 1)?.currentPageItem?.style == PageItem.PageStyle.COVER)
                    && !isLeft

            val next4 = mBinding.readerView.hasNextPage()
            val payState =
                !next4 && (mBinding.readerView.backwardPageViews.getOrNull(mBinding.readerView.backwardPageViews.size - 1)?.currentPageItem?.style ==
                        PageItem.PageStyle.PAYMENT || mBinding.readerView.backwardPageViews.getOrNull(mBinding.readerView.backwardPageViews.size - 1)?.currentPageItem?.style == PageItem.PageStyle.COVER) && isLeft
            if (isAutoUnlockPay || autoUnlockPay) {
                // Here the ad comes into view as the turn completes: with height 200 and transX
                // 0.25, translationY is 150 and alpha 0.25, reaching 0 and 1 as transX reaches 1.
                mBinding.adContainerParent.translationY =
                    mBinding.adContainerParent.height.toFloat() * (java.lang.Float.min(
                        1.0f,
                        abs((1 - abs(transX)).toDouble()).toFloat()
                    ))
                mBinding.adContainerParent.alpha = abs(transX)
            } else if (isPay || payState) {
                // Here the ad moves out as the turn advances: with height 200 and transX 0.25,
                // translationY is 50 and alpha 0.75.
                mBinding.adContainerParent.translationY = mBinding.adContainerParent.height * transX
                mBinding.adContainerParent.alpha = java.lang.Float.min(
                    1.0f,
                    abs((1 - abs(transX)).toDouble()).toFloat()
                )
            } else if (mBinding.readerView.hasNextPage()) {
                mBinding.adContainerParent.translationY = DimenUtils.dp2pxF(64f)
                mBinding.adContainerParent.alpha = 0f
            } else {
                mBinding.adContainerParent.translationY = 0F
                mBinding.adContainerParent.alpha = 1f
            }
        }

        override fun onSelectionCleared() {
            // An empty string marks that nothing is selected.
            selectedText = ""
            selectionPopup?.d(true)
        }


        override fun onTapCenter() {

        }

        // The dialog's onCommentsChanged sets needRefreshChapter, which the unlock receiver later
        // checks to decide whether to reload the chapter.
        override fun onClickedParagraphComment(
            paragraphNum: Int,
            paragraphId: Int,
            paragraphContent: String
        ) {
            val paragraphCommentsIconListDialog =
                CommentFloatFragment.newInstance(
                    5,
                    mBookId,
                    paragraphNum,
                    mViewModel.currentChapter().chapterDetail?.chapterIndex ?: 0,
                    paragraphId,
                    mLayout.config.isDarkMode()
                ).apply {
                    onCommentsChanged = {
                        this@WelvaNoFragment.mViewModel.needRefreshChapter = true
                    }
                }
            paragraphCommentsIconListDialog.C(
                childFragmentManager,
                "ParagraphCommentsIconListDialog"
            )
        }
    }

    /**
     * Handles actions from the settings panel and forwards them to the reader view, comment
     * dialogs and the catalog drawer.
     */
    private val settingActionListener = object : ReaderSettingView.ActionListener {


        override fun onSeekProgress(i1: Int) {
            // The seek bar range is set in onPageInfoChanged, so the progress passed here is a
            // page index within the current chapter.
            mBinding.readerView.jumpToProgress(i1)
        }


        override fun onAddedToLibrary() {
            mBinding.readerAddToLibrary.visibility = View.GONE
        }

        override fun onNightModeChanged() {
            if (mLayout.config.theme.isNight()) {
                mBinding.settingView.setTheme(mLayout.config.themeId)
            } else {
                mBinding.settingView.setTheme("night_theme")
            }
        }


        override fun onCommentsClick() {
            // Unlike the paragraph dialog, this one receives the chapter id where the paragraph
            // number would go and 0 as the paragraph id.
            val paragraphCommentsIconListDialog =
                CommentFloatFragment.newInstance(
                    2,
                    mBookId,
                    mViewModel.currentChapter().chapterId,
                    mViewModel.currentChapter().chapterDetail?.chapterIndex ?: 0,
                    0,
                    mLayout.config.isDarkMode()
                )
            paragraphCommentsIconListDialog.C(
                childFragmentManager,
                "CommentsListDialog"
            )
        }

        override fun onCatalogClick() {
            // An empty catalog triggers a load with false; the list is refreshed either way before
            // the current chapter is selected.
            if (mAdapter.isEmpty) {
                mViewModel.loadCatalog(false)
            }
            mAdapter.notifyDataSetChanged()

            val currentPos = mViewModel.currentChapter().chapterId
            // The row index is looked up by chapter id so the list can scroll to the current
            // chapter.
            val reverseIndex = indexOfChapter(currentPos)
            mAdapter.selectedChapterId = currentPos
            mAdapter.notifyDataSetChanged()
            mBinding.catalogList.setSelection(reverseIndex)
            // Set after setSelection so later scroll handling knows the catalog position was
            // changed from code.
            scrollSelectionChanged = true
            mBinding.drawerLayout.q()
            onCatalogOpened()
        }
    }
}
