/*
 * Runs the reader screen. onViewCreated loads the saved settings, wires the ReaderView callbacks
 * and subscribes to the view model's Rx streams. Each chapter result is either shown at a page
 * (direction 0) or loaded beside the shown chapter (direction -1 or 1), and ChapterSwitchListener
 * asks the view model to preload neighbours. Every page change comes back through onPageShown,
 * which tells the view model and refreshes the unlock panel, the bookmark button and the catalog
 * highlight. A locked chapter shows an unlock panel; when the balance falls short, a bottom sheet
 * driven by PaymentDialogViewModel sells coin packs, and the store's answers arrive in
 * onPaymentStatus. onResume starts the reading-time timer, the screen-off countdown and the remind
 * receiver, onPause reports the visit, saves history and settings and undoes those three, and
 * onDestroyView keeps the text position and drops the remaining receivers.
 */
package app.framework.common.ui.reader_group

import app.bookstore.model.PaymentChannel
import app.bookstore.model.SelectedItem
import app.binding.ProductPaymentBinding
import app.binding.UnlockBinding
import app.framework.common.ui.payment.LoadingDialog
import app.framework.common.ui.payment.SkuWrapper
import app.framework.common.ui.payment.dialog.PaymentDialogViewModel
import app.framework.common.ui.payment.showPurchaseFailed
import app.framework.common.ui.reader_group.extra.BottomMarkLayoutListener
import app.framework.common.ui.reader_group.extra.PaymentChannelClickListener
import app.framework.common.ui.reader_group.extra.PaymentRefreshClickListener
import app.framework.common.ui.reader_group.extra.ReaderPaymentItemClickListener
import app.framework.common.ui.reader_group.extra.ReaderPaymentItemDecoration
import app.framework.common.ui.reader_group.extra.UnlockClickListener
import app.framework.common.ui.reader_group.payment.ReaderPaymentDialogController
import app.framework.common.widgets.StatusLayout
import app.framework.common.ui.home.ItemSensorData
import app.framework.common.ui.home.model_helpers.EpoxyOnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.airbnb.epoxy.EpoxyRecyclerView
import group.deny.platform_api.payment.IPaymentClient
import group.deny.platform_google.payment.BillingPaymentService
import group.deny.platform_google.payment.PlayPaymentClient
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import app.framework.common.widgets.swipedismiss.Notifier
import app.framework.common.ui.ranking.epoxy_models.EpoxyActions
import dimen.DimenUtils
import dimen.dp2px
import reader.BalanceHolder
import reader.BalanceInfo
import reader.ReaderLayout
import state.LoadState
import state.Resource
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReaderBinding2
import group.deny.app.reader.BookPageView2
import app.bookstore.model.BookmarkItem
import app.framework.common.BaseFragment
import app.framework.common.widgets.DefaultStateHelper
import app.framework.common.ui.reader.ChapterIndexAdapter
import app.framework.common.ui.reader.ChapterItemClickListener
import app.framework.common.ui.reader.KeepScreenOffRunnable
import app.framework.common.ui.reader.ReaderMoreDialog
import app.framework.common.ui.reader.ReaderTouchListener
import app.framework.common.ui.reader.TextFontType
import app.framework.common.ui.reader.ReaderSettingView
import util.DensityUtil
import util.Errors
import app.framework.common.ui.reader.mark.BookmarkAdapter
import app.framework.common.ui.reader_group.drawable.CommentCountDrawable
import app.framework.common.ui.reader_group.drawable.PaddedImageDrawable
import com.elritix.common.transform.ExceptionTransform
import com.elritix.data.database.DatabaseProvider
import com.novelwolf.app.R
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.model.PageItem
import com.welvano.app.view.ChapterSwitchListener
import com.welvano.app.view.ReaderView
import com.jakewharton.rxbinding3.view.clicks
import entity.Bookmark
import group.deny.reader.config.OptionConfig
import group.deny.reader.config.OptionLoader
import page.PageContent
import util.ToastUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.reader.ReportingViewModel
import app.framework.common.ui.reader.ReaderReportViewModel
import app.framework.common.ui.login.SocialLoginViewModel
import app.framework.common.ui.reader.RewardsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.schedulers.Schedulers
import model.RewardResult
import java.util.Timer
import java.util.ArrayList
import ads.AdConfig
import com.elritix.domain.model.PurchaseProduct
import androidx.activity.OnBackPressedCallback
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.settings.CommonTwoDialog
import preference.AppPreferences
import app.framework.common.ui.reader.IssueViewModel
import app.framework.common.ui.bookdetail.ReportBookViewModel
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler
import app.framework.common.ui.reader.PopupClickBinder
import per.goweii.anylayer.DialogLayer
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import app.framework.common.ui.reader.end.EndActivity
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import org.json.JSONObject
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import group.deny.ad.admob.AdDelegateFragment
import group.deny.ad.admob.AdmobLazyProperty
import group.deny.ad.admob.AdmobListener
import group.deny.ad.admob.LoadingState
import group.deny.snsauth.AuthManager
import app.framework.common.ui.payment.dialog.PaymentDialogFragment
import billing.PaymentListener
import group.deny.ad.admob.isAdLoaded
import group.deny.ad.interstitial.InterstitialAdMobActivity
import group.deny.platform_api.payment.model.ActionStatus
import model.PaymentResult
import model.PurchaseBill
import model.PurchaseResult
import schedulers.SchedulerHolder
import group.deny.app.data.worker.WorkScheduler
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.framework.common.BaseActivity
import app.framework.common.ui.rewards.RewardsActivity
import app.framework.common.ui.reader.readerView
import group.deny.app.analytics.AppAnalytics
import group.deny.app.analytics.SensorsAnalytics
import group.deny.app.data.worker.BookshelfWorker
import app.framework.common.widgets.GiftAnimationHelper
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.reader.menuPanel
import app.framework.common.ui.reader.topBar
import dc.ReaderLoader
import g6.toRoundedInt
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.trackReaderLeave
import group.deny.app.util.hide
import group.deny.app.util.show
import group.deny.app.util.AppStoreUtil
import android.os.Vibrator
import app.framework.common.ui.reader.readerMenu
import app.framework.common.ui.reader.catalogList
import image.ImageLoader

/**
 * Reader screen: shows the book's chapters page by page in the [ReaderView], loading the
 * neighbours of the shown chapter ahead of a turn and the chapter it turns to; the menu (settings
 * kept by [OptionLoader]), the catalog and bookmarks drawer, and the paywall of locked chapters.
 */
class WelvaNoFragment :
    BaseFragment<ReaderBinding2>(),
    ScreenAutoTracker,
    PaymentListener,
    AdmobListener,
    GiftCallback {

    companion object {
        /**
         * Builds the fragment with its three arguments; the lazy properties below read them back
         * with the same keys. A chapterId of 0 is also what onCreate writes when the fragment is
         * recreated.
         */
        fun newInstance(bookId: Int, chapterId: Int = 0, sourcePage: String = "other") = WelvaNoFragment().apply {
            arguments = Bundle().apply {
                putInt("book_id", bookId)
                putInt("chapter_id", chapterId)
                putString("source_page", sourcePage)
            }
        }

        /**
         * Held in the companion, so one DatabaseProvider serves every reader instance in the
         * process. onViewCreated creates it on first use, and finishLogin dereferences it with !!,
         * so finishLogin must only run after a view has been created.
         */
        private var database: DatabaseProvider? = null

        /** Whether the catalog row of the chapter being read is among the rows shown. */
        fun isPageInRange(fragment: WelvaNoFragment): Boolean {
            // currentPosition is a 0-based adapter index and the bounds are 1-based rows, hence
            // the +1. A chapter missing from the catalog gives -1, so row 0, which counts as in
            // range and keeps the pointer hidden. Example: index 9 is row 10, and with rows 5..14
            // shown the result is true.
            val row = fragment.currentPosition + 1
            return row <= 0 || row in fragment.lowerBound..fragment.upperBound
        }

        /** A long press on bookmark row [position] asks first, then removes that bookmark (as the first commit's WelvaNoMenuListener). */
        fun onListItemLongClick(fragment: WelvaNoFragment, position: Int) = CommonTwoDialog.newInstance(
            fragment.getString(R.string.remove_bookmark_title), fragment.getString(R.string.remove_bookmark_desc)
        ).apply { requireArguments().putInt("position", position); bindBookmarkDialog(fragment, this) }.C(fragment.childFragmentManager, "BookmarkDialog")

        /** The question's step, for the row kept in its arguments (so a question made anew after a turn gets it again). */
        fun bindBookmarkDialog(fragment: WelvaNoFragment, dialog: CommonTwoDialog) {
            // The row is read from the dialog's arguments when the button is pressed rather than
            // captured here. SubListRunnable is given a one-element array and run at once on the
            // clicking thread.
            dialog.positiveAction = { SubListRunnable(fragment.mViewModel, intArrayOf(dialog.requireArguments().getInt("position"))).run() }
        }

        /** Shows the catalog's pointer to the chapter being read while its row is out of sight. */
        fun setChromeVisible(fragment: WelvaNoFragment, inRange: Boolean) {
            // The pointer is shown only while the current chapter's row is off screen, as
            // isPageInRange reports.
            fragment.binding.readerCatalogPositionPointer.visibility = if (inRange) View.GONE else View.VISIBLE
            // The row is above the shown rows when it is smaller than lowerBound. Example:
            // lowerBound 20 and index 4 give row 5 < 20, so above is true,
            // toggleControlViews(false) runs and the top arrow shows; a row below the visible rows
            // shows the bottom arrow.
            val above = fragment.currentPosition + 1 < fragment.lowerBound
            fragment.toggleControlViews(!above)
        }
    }

    val sourcePage by lazy { arguments?.getString("source_page") ?: "other" }

    /**
     * getInt already returns 0 for a missing key; the elvis only covers a fragment created without
     * arguments.
     */
    private val mBookId by lazy { arguments?.getInt("book_id") ?: 0 }
    val bookId: Int get() = mBookId
    private val mChapterId by lazy { arguments?.getInt("chapter_id") ?: 0 }
    val chapterId: Int get() = mChapterId
    /**
     * newInstance never puts "add_library", so this stays false unless a caller sets that argument
     * itself.
     */
    val addToLibrary by lazy { arguments?.getBoolean("add_library") ?: false }
    /**
     * Scoped to this fragment. The factory reads the book and chapter ids once, on first access,
     * which is why onCreate must rewrite chapter_id before anything touches mViewModel.
     */
    val mViewModel by lazy {
        val factory = BookReaderViewModel.Factory(mBookId, mChapterId)
        ViewModelProvider(this, factory)[BookReaderViewModel::class.java]
    }

    /** Records the reading time and reports it; its answers may offer reading rewards. */
    val readingReportViewModel: ReportingViewModel get() = mReportViewModel
    /**
     * Scoped to the activity, not this fragment, so the same RewardsViewModel instance is shared
     * with other fragments of that activity and outlives this one.
     */
    val rewardsViewModel by lazy {
        ViewModelProvider(requireActivity(), RewardsViewModel.RewardsViewModelFactory())[RewardsViewModel::class.java]
    }
    /**
     * Non-null exactly while the reading-time timer runs; startReportTimer returns early and
     * stopReportTimer does nothing according to this field.
     */
    private var reportTimer: Timer? = null
    private var lastReportTime: Long = 0
    private var exiting = false

    private val lazyBookList by lazy { mutableListOf<String>() }
    private val lazyChapterList by lazy { mutableListOf<String>() }
    private lateinit var catalogStateHelper: DefaultStateHelper
    var isNightMode = false
    private var adHidden: Boolean = false
    private var hasLoadedData: Boolean = false
    private var hasPendingPurchase: Boolean = false
    private var lastResumeTime: Long = 0
    private var isRefreshing: Boolean = false
    private var initialLoadDone: Boolean = false
    private var isDownloading: Boolean = false

    private var currentChapterId: Int = 0
    private var isInitialState: Boolean = true
    private lateinit var contentStateHelper: DefaultStateHelper
    public var count = 0
    private var chapterCount = 0
    private var chapterStartIndex = 0
    private var chapterEndIndex = 0
    private val pageList: ArrayList<PageItem> = ArrayList()
    private var currentPageIndex: Int = 0

    public var hasSetInitialPosition = false

    private var isFirstLoad = true
    var purchaseProduct: PurchaseProduct? = null
    private var timer: Timer? = null
    private var rewardAdConfig: AdConfig? = null
    private var interstitialAdConfig: AdConfig? = null
    private var bannerAdConfig: AdConfig? = null

    var isCoverSelected = false

    /**
     * Created on first use, so it needs an attached context at that moment.
     */
    val mLoadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Backed by a lateinit that onViewCreated sets only when nobody was signed in, so reading this
     * for a reader who was signed in at view creation throws UninitializedPropertyAccessException.
     */
    val mSocialLoginViewModel: SocialLoginViewModel get() = socialLoginViewModel

    /**
     * google auth.
     */
    val authManager = lazy {
        val options = AuthManager.Options(childFragmentManager)
        options.googleClientId = "YOUR_GOOGLE_SERVER_CLIENT_ID"
        options.lineChannelId = "no_line_id"
        AuthManager(childFragmentManager, options)
    }

    val adDelegate: AdDelegateFragment by AdmobLazyProperty(this)

    /** The chapter whose end showed the chapter-end ad last. */
    var chapterEndAdChapterId = 0

    /** Takes the chapter-end ad off the page. */
    fun clearChapterEndAd() {
        // 0 means no chapter; refreshPage redraws the page so the ad slot disappears at once.
        chapterEndAdChapterId = 0
        readerView.refreshPage()
    }

    /**
     * registerForActivityResult has to be called while the fragment is being created, so the
     * launcher is a field initialiser; its result callback is empty.
     */
    val paymentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /** Set while the book's download work runs (WelvaNoWorkerCallback). */
    var isTracking = false

    /** Set when the reader loads its chapter again after a sign-in (LoginDialogClickListener). */
    var forceRefresh = false
    var isPaused: Boolean = false

    /** Whether the chapter's work is running (ReaderStateListener). */
    var workerRunning = false

    /** Whether the chapter shown is the book's last (ToolbarFlagHandler). */
    var isLastChapter = false

    lateinit var socialLoginViewModel: SocialLoginViewModel

    val loadingDialog: LoadingDialog get() = mLoadingDialog

    /** A sign-in from the reader succeeded: the chapter shown (at the page read), the catalog, the bookmarks and the shelf mark are loaded again for the signed-in reader. */
    fun finishLogin() {
        // The first text position of the page being read becomes the jump target, so when the
        // reloaded chapter arrives with direction 0 the chapters subscriber puts the reader back
        // on the same page.
        if (readerView.mCurrentChapterItem != null) restoredPosition = readerView.currentRange().first
        // Bookmarks are observed again under the user id that is now signed in.
        mViewModel.observeBookmarks(database!!.db.chapterStore(), RepositoryProvider.getUserId())
        mViewModel.observeShelf()
        mViewModel.reload(true)
        mViewModel.refreshSubject.onNext(Unit)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for request 100 counts as a finished sign-in only with RESULT_OK; results for
        // 2020 are handed to the child tagged PaymentDialogFragment when it exists, and every
        // other code is ignored.
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finishLogin()
                }
            }

            2020 -> {
                // When no such child is attached the result is dropped.
                val fragment = this.childFragmentManager.findFragmentByTag("PaymentDialogFragment")
                fragment?.onActivityResult(requestCode, resultCode, data)

            }
        }
    }

    /** The paragraph picked by a long press, for its report or comments. */
    var selectedText = ""
    /**
     * Kept as Lazy objects, so callers read .value and the view model is created only when a
     * report is first made.
     */
    val issueViewModel = lazy {
        ViewModelProvider(this, IssueViewModel.IssueReportViewModelFactory())[IssueViewModel::class.java]
    }
    val reportBookViewModel = lazy {
        ViewModelProvider(this, ReportBookViewModel.Factory())[ReportBookViewModel::class.java]
    }
    val bookReaderViewModel: BookReaderViewModel get() = mViewModel

    lateinit var config: OptionConfig
    lateinit var readerView: ReaderView

    /** The page view, with the settings it is laid out with. */
    val readerTracker: ReaderLayout
        get() = readerView

    /** A pending buy request: the next catalog load opens the book's reader instead. */
    var isBuyEnabled = false
    lateinit var drawerLayout: DrawerLayout
    private lateinit var root: View
    private lateinit var loadingView: View
    lateinit var stateHelper: DefaultStateHelper
    private lateinit var topPanel: View
    private lateinit var bottomPanel: View
    private lateinit var unlockPanel: View
    private lateinit var catalogList: ListView
    private lateinit var bookmarksList: RecyclerView
    lateinit var mBookmarkAdapter: BookmarkAdapter
    lateinit var mBookmarkStateHelper: DefaultStateHelper
    lateinit var mAdapter: ChapterIndexAdapter
    /** The text position to show once the chapter being loaded is shown (-1: its page as asked). */
    var restoredPosition = -1
    /**
     * Set by onNextChapter and onPreviousChapter to the chapter id asked for.
     */
    var targetChapterId = 0
    private var isLoading = false
    var isBookmarked: Boolean = false

    fun setBottomBarVisible(bottomVisible: Boolean) {
        // isLoading always mirrors the bottom bar's (the loading view's) visibility.
        isLoading = bottomVisible
        loadingView.visibility = if (bottomVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /** The catalog rows shown (from 1) and the row count, as the catalog's scroll listener keeps them. */
    var lowerBound = 0
    var upperBound = 0
    var sentinelIndex = 0

    /** Set when code moved the catalog: its next scroll puts the pointer to the chapter being read right. */
    var needsUpdate = true

    /** The catalog row of the chapter shown (-1 before the catalog is there). */
    val currentPosition: Int get() = mAdapter.chapters.indexOfFirst { it.id == readerView.mCurrentChapterItem?.chapterId }

    /** Scrolls the catalog to the chapter being read. */
    fun showCurrentChapterRow() {
        // The adapter index goes straight to setSelection; openDrawer calls this only when the
        // index is 0 or more.
        catalogList.setSelection(currentPosition)
        needsUpdate = true
    }

    /** The screen stays on while reading, until 5 minutes pass without a touch. */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted in onResume with a five-minute delay and removed in onPause, so each resume restarts
     * the countdown from zero.
     */
    val idleRunnable = KeepScreenOffRunnable(this)

    /**
     * Registered on the context in onViewCreated and unregistered in onDestroyView, so it only
     * lives as long as the view. TIME_TICK arrives once a minute and refreshes the status line,
     * the clock included.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                // The raw "level" extra is passed on without dividing by the scale extra; a
                // missing extra gives 0.
                val level = intent.getIntExtra("level", 0)
                mBinding.readerPageView.setBattery(level)
            } else if (Intent.ACTION_TIME_TICK == intent.action) {
                mBinding.readerPageView.refreshStatus(false, false, false)
            }
        }
    }

    override fun getScreenUrl(): String {
        // The screen name reported to the analytics SDK through ScreenAutoTracker.
        return "reader"
    }

    override fun getTrackProperties(): JSONObject {
        // The backslash escapes Kotlin's string template, so the key is literally "$title".
        return JSONObject().put("\$title", "reader")
    }

    override fun onResume() {
        super.onResume()
        // The first report comes 5 seconds after resuming and then one every minute, for as long
        // as the fragment stays resumed.
        startReportTimer(TimeUnit.SECONDS.toMillis(5))
        // Paired with the unregister of onTimerListener, which returns this same receiver, in
        // onPause.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(remindReceiver, IntentFilter("elritix.intent.action.READ_REPORT"))
        readerView.keepScreenOn = true
        handler.postDelayed(idleRunnable, 5 * 60 * 1000L)
        // onPause subtracts this to get how long the page was open during this visit.
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Stopping first records the last partial minute before the leave event is built.
        stopReportTimer()
        // A book counts as loaded once its catalog has rows; without a catalog, progress can't be
        // computed.
        if (hasBookLoaded()) {
            val currentChapter = bookReaderViewModel().readingChapter
            if (currentChapter != null) {
                //页面时长
                val l = System.currentTimeMillis() - lastResumeTime
                //阅读进度
                val chapterId = currentChapter.id
                // Progress is the share of catalog rows up to and including the current chapter.
                // Example: index 4 of 50 chapters gives 5 * 100 / 50 = 10. The size is never 0
                // here because hasBookLoaded checked it. A chapter missing from the catalog counts
                // as index 0.
                val process = (chapterIndexOf(chapterId) + 1) * 100f / mAdapter.chapters.size

                // The time spent is passed in whole seconds (l / 1000) and the progress rounded to
                // an Int.
                AnalyticsTracker.trackReaderLeave(
                    getBookId().toString(),
                    chapterId.toString(),
                    currentChapter.chapterCode,
                    process.toRoundedInt(),
                    bookReaderViewModel().readChapterIds.size,
                    bookReaderViewModel().paidChapterCount(),
                    bookReaderViewModel().freeChapterCount(),
                    l / 1000,
                    currentChapter.unlockInfo == null,
                    hasPendingPurchase,
                    bookReaderViewModel().sourceFrom
                )

                // History is written only when the shown item is a ChapterPageItem, with the
                // reader's text position and catalog index; a scheduled job then pushes it.
                if ((mBinding.readerView.mCurrentChapterItem is ChapterPageItem)) {
                    bookReaderViewModel().addHistoryChapter(
                        currentChapter.id,
                        currentChapter.title,
                        mBinding.readerView.currentPosition,
                        chapterIndexOf(chapterId)
                    )
                    WorkScheduler.enqueueBookHistoryPush()
                }
            }
        } else if (mBinding.readerView.mCurrentChapterItem is ChapterPageItem) {
            // Read offline (no catalog): the chapter and its text position are still kept.
            bookReaderViewModel().readingChapter?.let {
                // Catalog index -1 marks the entry as saved without a catalog.
                bookReaderViewModel().addHistoryChapter(it.id, it.title, mBinding.readerView.currentPosition, -1)
            }
        }
        // The config saved is the one the page view holds (optionViewModel returns the ReaderView
        // as ReaderLayout).
        requireContext().let { OptionLoader.save(it, optionViewModel().optionConfig) }
        // A null token removes every pending callback and message on this handler, the screen-off
        // runnable included.
        handler.removeCallbacksAndMessages(null)

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(onTimerListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Made again after the process ended: the book opens where it was left (its kept progress), not at the chapter it was opened at.
        if (savedInstanceState != null) requireArguments().putInt("chapter_id", 0)
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ReaderBinding2 =
        ReaderBinding2.bind(inflater.inflate(R.layout.reader_group_frag, parent, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view
        // Loaded anew for each view. Later setting changes edit this object in place, and
        // applyConfig saves it.
        config = OptionLoader.load(requireContext())
        readerView = view.findViewById(R.id.reader_page_view)
        drawerLayout = view.findViewById(R.id.drawer_layout)
        loadingView = view.findViewById(R.id.reader_loading_indicator)
        topPanel = binding.topPanel
        bottomPanel = binding.readerSettingBackground
        unlockPanel = view.findViewById(R.id.reader_unlock_panel)
        catalogList = view.findViewById(R.id.reader_catalog)
        bookmarksList = view.findViewById(R.id.bookmarks_list)
        // Locked closed so a swipe can't pull the drawer open; drawerListener unlocks it while it
        // is open, so it can be swiped shut, and locks it again once closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.drawerLayout.addDrawerListener(drawerListener)
        // The view's focus changes go to WelvaNoFocusListener.
        requireView().onFocusChangeListener = WelvaNoFocusListener(this)
        (childFragmentManager.findFragmentByTag("ReaderMoreDialog") as? ReaderMoreDialog)?.let { bindMoreDialog(it) }
        (childFragmentManager.findFragmentByTag("AddToLibraryDialog") as? CommonTwoDialog)?.let { bindAddDialog(it) }
        (childFragmentManager.findFragmentByTag("ExitRecommendBookDialog") as? ExitGetVouchersDialog)?.let { bindVouchersDialog(it) }
        (parentFragmentManager.findFragmentByTag("IssueReportDialog") as? app.framework.common.ui.reader.IssueReportDialog)?.let {
            // The report dialog is looked up in the parent's fragment manager; its listener is
            // rebuilt from the text and paragraph that were kept in its arguments.
            it.reportListener = IssueDialogCallback(this, it.requireArguments().getString("text").orEmpty(), it.requireArguments().getInt("paragraph"))
        }
        (childFragmentManager.findFragmentByTag("ReaderChapterReportDialog") as? app.framework.common.ui.bookdetail.BookReportDialog)?.onSelect = ToolbarChapterSelectedHandler(this)
        (childFragmentManager.findFragmentByTag("CommentsListDialog") as? CommentsListDialog)?.onCommentChanged = CommentsListCallback(this)
        (childFragmentManager.findFragmentByTag("BookmarkDialog") as? CommonTwoDialog)?.let { bindBookmarkDialog(this, it) }
        (childFragmentManager.findFragmentByTag("CommentDialogFragment") as? CommentFloatFragment)?.onCommentChanged = CommentDialogCallback(this)
        (childFragmentManager.findFragmentByTag("CommentFloatFragment") as? CommentFloatFragment)?.onCommentChanged = CommentDialogCallback(this)
        // Left from an ended process, the question goes: the log asks it again when it loads.
        (childFragmentManager.findFragmentByTag("ReadLatestChapterDialog") as? CommonTwoDialog)?.let { dialog ->
            mViewModel.lastReadLog?.let { dialog.listener = ShowReadLogListener(this, it) } ?: dialog.dismissAllowingStateLoss()
        }

        // Page turns near a chapter edge reach chapterSwitchListener, which decides which
        // neighbour to preload.
        readerView.callback = chapterSwitchListener
        readerView.setOnTouchListener(ReaderTouchListener(this))
        readerView.actionListener = object : ReaderView.ActionListener {
            override fun onPageChanged(page: PageItem, chapter: ChapterPageItem) {
                // Runs for every page change the view reports, relayouts included, so the unlock
                // panel and catalog highlight always match the page shown.
                onPageShown(chapter)
                // The panel's bar runs over the chapter's pages: 12 pages give max 11.
                binding.readerSettingView.progressSeekBar.max = chapter.pages.size - 1
                // The bar's position is the page's index within its chapter.
                binding.readerSettingView.progressSeekBar.progress = readerView.pageIndex
                // Laying the text out again (a size or setting change) is no page change: the menu stays.
                if (readerView.relayingOut) lastPageShown = Pair(chapter.chapterId, page.index)
                else if (Pair(chapter.chapterId, page.index) != lastPageShown) {
                    // A real page change closes the menu once; pageChangeCount counts these
                    // changes for the reading-mode guide.
                    setMenuVisible(false)
                    lastPageShown = Pair(chapter.chapterId, page.index)
                    pageChangeCount++
                    showReadingModeGuide()
                }
            }

            override fun onTextSelected(text: String, x: Float, y: Float, paragraph: Int) {
                // A long press selects a paragraph and the popup offers actions for it.
                showTooltip(text, paragraph)
            }

            override fun onParagraphCommentClick(chapterId: Int, paragraph: Int, text: String) {
                // Only the paragraph is used; the chapter id and text are not read here.
                CommentDialogAction(this@WelvaNoFragment, paragraph)()
            }

            override fun onReachEnd() {
                // The reader is not finished here; EndActivity opens on top of it with the book
                // id.
                ToastUtil.show(requireContext(), getString(R.string.message_reach_ending))
                val context = requireContext()
                val intent = Intent(context, EndActivity::class.java)
                intent.putExtra("book_id", mBookId)
                context.startActivity(intent)
            }
        }
        (binding.readerPageView as BookPageView2).setOnMenuAreaClick(ReaderClickListener(this))
        // The page's empty and error states. The error state's retry resets the helper and starts
        // loading again.
        stateHelper = DefaultStateHelper(binding.readerStatus).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(2131231642, getString(R.string.reader_empty_text_book_not_exists))
            setErrorState(getString(R.string.reader_error_text_open_book_failed)) { reset(); mViewModel.start() }
        }
        // The view model takes the auto-unlock setting before any chapter is loaded.
        mViewModel.autoUnlock = config.autoUnlock

        // 阅读器初始化引导
        if (AppPreferences.needReaderGuide()) {
            // With this set, the first time the menu opens it inflates the settings guide; the
            // reader guide overlay shows now and hides on a tap.
            settingsGuidePending = true
            binding.readerGuider.guideReaderRoot.visibility = View.VISIBLE
            binding.readerGuider.guideReaderRoot.setOnClickListener { it.visibility = View.GONE }
        }
        // The toolbar menu is emptied here, and setUpSettings inflates reader_menu into it.
        binding.toolbar.menu.clear()
        // Must run before applyConfig below: applyThemeColors uses mAdapter and mBookmarkAdapter,
        // which are lateinit and set only in setUpDrawer.
        setUpDrawer(view)
        setUpSettings(view)
        setUpUnlockPanel(view)
        // Reading value builds the auth manager so its three callbacks can be set.
        val manager = authManager.value
        manager.onSuccess = AuthTokenListener(this)
        manager.onCancel = AuthSuccessListener(this)
        manager.onError = AuthFailureListener(this)
        // The book's download is tagged with the book id as a string (WorkScheduler.enqueueDownloadBook);
        // observed with viewLifecycleOwner, so observation stops when this view is destroyed.
        WorkScheduler.getWorkInfosByTag(bookId.toString())
            .observe(viewLifecycleOwner) { WorkScheduler.dispatchWorkInfo(it, WelvaNoWorkerCallback(this)) }
        // save is false because the settings were just loaded and nothing changed. The call still
        // applies the typeface, full screen and brightness to the page and the window.
        applyConfig(save = false)

        // A direction-0 result replaces the shown chapter at its page. The view model's start
        // position, when set, is moved into restoredPosition and cleared; then any pending
        // position is jumped to once and reset to -1, so later results don't jump again. Example:
        // startPosition 1200 becomes restoredPosition 1200, the page jumps there, and both are -1
        // afterwards. Any other direction loads the chapter on that side of the shown one.
        addDisposable(mViewModel.chapters.subscribe { result ->
            stateHelper.showContent()
            if (result.direction == 0) {
                readerView.showChapter(result.chapter, result.page)
                if (mViewModel.startPosition >= 0) restoredPosition = mViewModel.startPosition.also { mViewModel.startPosition = -1 }
                if (restoredPosition >= 0) {
                    readerView.jumpToPosition(restoredPosition)
                    restoredPosition = -1
                }
            } else {
                readerView.loadChapter(result.chapter, result.direction)
            }
        })
        // The battery receiver is registered on the context, not through LocalBroadcastManager,
        // because these are system broadcasts.
        requireContext().registerReceiver(
            batteryReceiver,
            IntentFilter().apply {
                addAction(Intent.ACTION_BATTERY_CHANGED)
                addAction(Intent.ACTION_TIME_TICK)
            }
        )
        // The status line is drawn once right away instead of waiting up to a minute for the first
        // tick.
        mBinding.readerPageView.refreshStatus(false, false, false)
        // Its receiver only sets needRefresh; it is unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            refreshReceiver,
            IntentFilter("elritix.intent.action.ACTION_H5_REFRESH")
        )

        // isLoading follows the view model's loading flag; onNextChapter and onPreviousChapter do
        // nothing while it is true.
        addDisposable(mViewModel.loading.subscribe { isLoading = it; loadingView.visibility = if (it) View.VISIBLE else View.GONE })
        addDisposable(mViewModel.errors.subscribe {
            // A jump that failed leaves its position to no other chapter shown after it.
            restoredPosition = -1
            mViewModel.startPosition = -1
            // With no chapter shown yet, the toast is skipped.
            if (readerView.mCurrentChapterItem != null) {
                // In the app's words, as the page's own error state says them (no connection, the server's message).
                val error = ExceptionTransform.toResolvedError(it)
                Toast.makeText(requireContext(), Errors.errorMessage(requireContext(), error.message ?: getString(R.string.reader_load_failed), error.code), Toast.LENGTH_SHORT).show()
            }
        })
        // Each of the following streams is moved to the main thread before its handler runs, since
        // the handlers touch views.
        val pageState = bookReaderViewModel.pageState
        val pageStateAction = PageStateObserver(this)
        val pageStateDisposable = pageState.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { pageStateAction(it) }
            .subscribe()
        val libraryFull = bookReaderViewModel.libraryFull
        val libraryFullAction = LibraryFullObserver(this)
        val libraryFullDisposable = libraryFull.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { libraryFullAction(it) }
            .subscribe()
        val bookExtension = bookReaderViewModel.bookExtension
        val bookExtensionAction = EnsureSubscribeBookExtension(this)
        val bookExtensionDisposable = bookExtension.observeOn(AndroidSchedulers.mainThread())
            // The menu's add button shows only while the book isn't in the library (made anew, too).
            .doOnNext {
                bookExtensionAction(it)
                binding.readerAddToLibrary.visibility = if (it) View.GONE else View.VISIBLE
            }
            .subscribe()
        val subscribeIds = bookReaderViewModel.subscribeIds
        val subscribeIdsAction = SubscribeIdsHandler(this)
        val subscribeIdsDisposable = subscribeIds.observeOn(AndroidSchedulers.mainThread())
            .sample(500L, TimeUnit.MICROSECONDS)
            // sample emits on its own (computation) thread: the handler updates the catalog's views.
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { subscribeIdsAction(it) }
            .subscribe()
        val cachedIds = bookReaderViewModel.cachedIds
        val cachedIdsAction = EnsureSubscribeCachedIds(this)
        val cachedIdsDisposable = cachedIds.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { cachedIdsAction(it) }
            .subscribe()
        // Any change to the bookmarks updates the toolbar's add/remove button for the page shown.
        addDisposable(mViewModel.bookmarks.subscribe { updateBookmarkButton() })
        // Every row that the remove subject emits runs its own BookmarkAction.
        addDisposable(mViewModel.bookmarkRemoveSubject.subscribe { rows -> rows.forEach { BookmarkAction(this, it)() } })
        val paragraphComments = mViewModel.paragraphComments
        val paragraphCommentsAction = ParagraphCommentsObserver(this)
        val paragraphCommentsDisposable = paragraphComments.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { paragraphCommentsAction(it) }
            .subscribe()
        // The paragraph comment subscription is kept through addDisposable; the next six go into
        // disposables together.
        addDisposable(paragraphCommentsDisposable)
        val readLog = bookReaderViewModel.readLog
        val readLogAction = ReadLogObserver(this)
        val readLogDisposable = readLog.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { readLogAction(it) }
            .subscribe()
        disposables.addAll(
            libraryFullDisposable, subscribeIdsDisposable, pageStateDisposable, readLogDisposable,
            cachedIdsDisposable, bookExtensionDisposable
        )
        // The balance comes with a chapter's answer, on the network's thread.
        addDisposable(mViewModel.balance.observeOn(AndroidSchedulers.mainThread())
            .subscribe { readerView.mCurrentChapterItem?.let { updateUnlockPanel(it) } })

        // Only the first reader in the process creates the provider; later instances reuse the
        // companion's one.
        val db = database ?: DatabaseProvider(requireContext()).also { database = it }
        mViewModel.observeBookmarks(db.db.chapterStore(), RepositoryProvider.getUserId())
        // Made anew (the phone turned), the reader shows the page it showed.
        if (mViewModel.readingChapter != null) restoredPosition = mViewModel.readingPosition
        // Called after restoredPosition is set, so a chapter resumed from the view model lands on
        // the kept position.
        mViewModel.resume()

        // The repositories get the application context, never the activity's.
        RepositoryProvider.inject(requireContext().applicationContext)
        // The first drawable is for day pages and the second for night pages, with a grey count.
        readerView.setCommentDrawable(
            CommentCountDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_reader_comment_bg, null), Color.WHITE),
            CommentCountDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_reader_comment_bg_night, null), Color.parseColor("#FF888888"))
        )
        binding.readerPageView.setBookmarkDrawable(PaddedImageDrawable(resources.let {
            ResourcesCompat.getDrawable(
                it,
                R.drawable.ic_reader_menu_remove_bookmark,
                null
            )
        }))
        // The paragraph comment setting comes from the repository; the more sheet's switch writes
        // both this flag and the repository.
        readerView.isCommentEnabled = RepositoryProvider.getRankingRepository().isParagraphCommentsShown()
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed. Each
        // press closes just one layer: drawer, then guide, then menu, and only then goes to
        // handleBackPressed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back closes an open drawer, the settings guide or the menu first.
                val guide = root.findViewById<View>(R.id.reader_settings_guide)
                if (hasOpenPanel()) closePanels()
                else if (guide?.visibility == View.VISIBLE) {
                    guide.visibility = View.GONE
                    setMenuVisible(false)
                } else if (bottomPanel.visibility == View.VISIBLE) setMenuVisible(false)
                else handleBackPressed()
            }
        })
        // Answers to the reading-time reports go to EnsureSubscribeReport on the main thread.
        val report = readingReportViewModel.resultSubject
        val reportAction = EnsureSubscribeReport(this)
        val reportDisposable = report.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { reportAction(it) }
            .subscribe()
        val rewardsResult = rewardsViewModel.resultSubject
        val rewardsResultAction = RewardsResultToast<RewardResult>(this)
        // Only the results that RewardsResultFilter lets through reach the toast.
        val rewardsFilter = RewardsResultFilter<RewardResult>()
        val rewardsResultDisposable = rewardsResult.observeOn(AndroidSchedulers.mainThread())
            .filter { rewardsFilter(it) }
            .doOnNext { rewardsResultAction(it) }
            .subscribe()
        disposables.addAll(reportDisposable, rewardsResultDisposable)
        if (!RepositoryProvider.isLoggedIn()) {
            // Created only for a reader who is signed out, scoped to this fragment.
            socialLoginViewModel = ViewModelProvider(this)[SocialLoginViewModel::class.java]
        }
        // socialLoginViewModel is a lateinit that is assigned only when the user was not logged in
        // just above. Reading it here is valid only while this check gives the
        // same answer as that earlier one; otherwise the access throws
        // UninitializedPropertyAccessException.
        if (!RepositoryProvider.isLoggedIn()) {
            val loginResult = socialLoginViewModel.loginResults
            val loginResultAction = LoginResultObserver(this)
            disposables.add(
                loginResult.observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { loginResultAction(it) }
                    .subscribe()
            )
        }
        AppStoreUtil.setup(view)
        // The menu takes the window insets through MenuInsetsListener.
        binding.readerMenu.setOnApplyWindowInsetsListener(MenuInsetsListener())
        val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The catalog tab starts selected; its text colour uses the selected state that
        // applyThemeColors sets up.
        binding.tableContent.isSelected = true
        binding.tableMark.isSelected = false
        // This scroll listener keeps lowerBound and upperBound up to date for isPageInRange and
        // setChromeVisible.
        binding.catalogList.setOnScrollListener(ChapterListScrollListener(this))
        // Catalog states go to CatalogAction on the main thread.
        val catalog = bookReaderViewModel.catalogState
        val catalogAction = CatalogAction(this)
        val catalogDisposable = catalog.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { catalogAction(it) }
            .subscribe()
        val bookmarks = bookReaderViewModel.bookmarkItems
        val bookmarkAction = EnsureSubscribeBookmark(this)
        val bookmarkFilter = BookmarkFilter(this)
        val bookmarkItemsMapper = BookmarkItemsMapper(this)
        val bookmarkListAction = BookmarkListAction(this)
        // EnsureSubscribeBookmark sees each emission on the main thread first. The filter and the
        // three mappings then run on the computation scheduler, and the finished list comes back
        // to the main thread for the adapter.
        val bookmarkDisposable = bookmarks.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { bookmarkAction(it) }
            .observeOn(Schedulers.computation())
            .filter { bookmarkFilter(it) }
            .map { BookmarkMapper.invoke(it) }
            .map { bookmarkItemsMapper(it) }
            .map { BookmarkListMapper.invoke(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { bookmarkListAction(it) }
            .subscribe()
        disposables.addAll(catalogDisposable, bookmarkDisposable)
    }

    // ---- text selection

    /** Offers the selected paragraph's report and comments. */
    fun showTooltip(text: String, paragraph: Int) {
        selectedText = text
        // An alpha-animated popup; PopupClickBinder receives the paragraph index, and selectedText
        // holds the text.
        DialogLayer(requireContext())
            .contentView(R.layout.layout_reader_popup_tooltip)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .bindData(PopupClickBinder(this, paragraph))
            .show()
    }

    fun updateChapterPrice(price: Pair<Int, Map<String, Int>>) {
        // The price pair's first value is a chapter id; a price for any chapter other than the one
        // shown, or while a non-chapter page is shown, is dropped.
        if (binding.readerPageView.mCurrentChapterItem is ChapterPageItem &&
            binding.readerPageView.mCurrentChapterItem?.chapterId == price.first
        ) {
            (binding.readerPageView as BookPageView2).updatePrice(price)
        }
    }

    /** The comments on paragraph [position] of the chapter shown. */
    fun showCommentDialog(position: Int) {
        // Nothing is shown when no chapter is on screen.
        val chapter = readerView.mCurrentChapterItem ?: return
        CommentsListDialog().apply {
            arguments = Bundle().apply {
                putInt("book_id", mBookId)
                putInt("type", 5)
                putInt("chapter_id", chapter.chapterId)
                putInt("chapter_code", chapter.chapterId)
                putInt("index_of_paragraph", position)
            }
            // Set on a new dialog here; a dialog restored after recreation gets its callback again
            // in onViewCreated.
            onCommentChanged = CommentsListCallback(this@WelvaNoFragment)
        }.show(childFragmentManager, "CommentsListDialog")
    }

    /** The comments on the chapter shown. */
    fun showChapterComments() {
        val chapter = readerView.mCurrentChapterItem ?: return
        // The menu closes before the comments sheet opens over the page.
        setMenuVisible(false)
        CommentFloatFragment.newInstance(2, mBookId, chapter.chapterId, chapter.chapterId, 0)
            .also { it.onCommentChanged = CommentDialogCallback(this) }
            .show(childFragmentManager, "CommentFloatFragment")
    }

    /** Runs [action] for a signed-in reader; others are asked to sign in first. */
    @Suppress("UNUSED_PARAMETER")
    fun requireLogin(requestCode: Int, source: String, action: () -> Unit) {
        // requestCode and source are not used. A reader who is signed out gets a toast and the
        // sign-in views, and action is not kept to run later.
        if (RepositoryProvider.isLoggedIn()) {
            action()
        } else {
            ToastUtil.show(requireContext(), getString(R.string.reader_sign_in_first))
            generateExtraViewsOnLogin(this)
        }
    }

    // ---- exit

    fun isExiting() = exiting

    /**
     * Reads the saved setting; the isFullscreen property below also writes it.
     */
    fun isFullScreen() = config.fullScreen

    /** Full screen, as the more sheet's switch sets it: the setting, applied to the window and kept. */
    var isFullscreen: Boolean
        get() = config.fullScreen
        set(value) {
            // The setter goes through applyConfig with save left true, so the window flag changes
            // and the setting is written at once.
            config.fullScreen = value
            applyConfig()
        }

    fun exitReader() {
        // Set before closing, so isExiting reports true while the activity finishes.
        exiting = true
        closeWithAd()
    }

    // ---- reading time and rewards

    // Reports the reading time once a minute, starting after the given delay.
    fun startReportTimer(delay: Long) {
        // A second start while the timer runs does nothing, so two timers never count the same
        // time.
        if (reportTimer != null) {
            return
        }
        // Counting starts now; each run then reports the seconds since the previous report.
        lastReportTime = System.currentTimeMillis()
        reportTimer = Timer("report")
        reportTimer!!.schedule(object : TimerTask() {
            override fun run() {
                val currentTimeMillis = System.currentTimeMillis()
                // Runs on the Timer's own thread. Example: the first run, at 5 seconds, records 5,
                // and later runs record about 60 each.
                val readingTime = ((currentTimeMillis - lastReportTime) / 1000).toInt()
                lastReportTime = System.currentTimeMillis()
                // true marks a periodic report; stopReportTimer sends the final one with false.
                readingReportViewModel.recordReadTime(readingTime, true)
            }
        }, delay, TimeUnit.MINUTES.toMillis(1))
    }


    fun stopReportTimer() {
        reportTimer?.apply {
            // Does nothing when no timer runs. One second is added to the truncated count: 59.4
            // seconds since the last report records 59 + 1 = 60.
            val readingTime = (((System.currentTimeMillis() - lastReportTime) / 1000).toInt() + 1)
            readingReportViewModel.recordReadTime(readingTime, false)
            cancel()
            // Cleared so that the next startReportTimer can create a new timer.
            reportTimer = null
        }
    }

    /**
     * Exposed as ReportingViewModel through readingReportViewModel and scoped to this fragment.
     */
    private val mReportViewModel by lazy {
        ViewModelProvider(this)[ReaderReportViewModel::class.java]
    }
    private var pageShown = false
    private var autoUnlockChecked = false
    private var recordTime = 0L
    private var needRefresh = false
    private var suppressChapterChange = false
    private var pageTurnCount = 0
    private var coverHandled = false
    private var adPageCounter = 0
    private var adPageInterval = 0
    private var viewCreated = false
    private var pendingChapterId = 0
    private var currentPageStyle: PageItem.PageStyle? = null
    private var limitTimeActive = false
    private var bookmarksLoaded = false
    private var isStopped = false
    private var loginPending = false
    private var selectedProduct: PurchaseProduct? = null
    private val purchaseList = ArrayList<Any>()
    private val totalProductList by lazy { ArrayList<PurchaseProduct>() }
    private var selectedSku = ""
    private val chapterCache = LinkedHashMap<Any, Any>()
    private val sourcePosition by lazy { arguments?.getString("source_position") }
    private var initialChapterReported = true
    private val pageCountEnabled = true
    private val pendingPurchases = ArrayList<Any>()
    private var observableFlag: Boolean by Delegates.observable(false) { _, _, _ -> }

    /**
     * Registered as a field for the same reason as paymentLauncher; its results go to
     * ReaderResultCallback.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ReaderResultCallback(this))

    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The broadcast only marks that a refresh is needed; nothing is reloaded here.
            needRefresh = true
        }
    }
    private var adStrategy = "4"

    private val remindReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A next time of 0 stops the reading-time timer; the reminder below is still handled
            // in that case.
            val nextTime = intent.getLongExtra("next_time", 0)
            if (nextTime == 0L) {
                cancelRemindTimer()
            }
            val newRemind = intent.getBooleanExtra("new_remind", false)
            val message = intent.getStringExtra("message") ?: ""
            var ids = intent.getIntArrayExtra("ids") ?: intArrayOf()
            // A notice shows only for a new reminder that carries ids.
            if (ids.isNotEmpty() && newRemind) {

                // The notice sits in the window's root view, hides itself after 4000 ms and has an
                // 8 dp margin.
                val notifier = Notifier(requireContext())
                notifier.container = (view?.rootView as? ViewGroup)!!
                notifier.notification().setIcon(2131231422)
                notifier.notification().setMessage(message)
                notifier.notification().setAutoHide(4000)
                notifier.notification().setMargin(DimenUtils.dp2px(8))
                val action = EpoxyActions(
                    1,
                    this@WelvaNoFragment,
                    ids
                )
                // The notice's button runs an action that wraps the first one together with the
                // notifier.
                notifier.notification().setOnButtonClickListener(EpoxyActions(3, action, notifier))
                notifier.show()
            }

        }
    }

    /** The report timer is stopped (a next report time of 0). */
    fun cancelRemindTimer() = stopReportTimer()

    /**
     * Counts the page changes reported by the page view; showReadingModeGuide checks it.
     */
    public var pageChangeCount: Int = 0
    /**
     * The chapter id and page index last shown; a relayout updates it without counting as a
     * change.
     */
    private var lastPageShown: Pair<Int, Int>? = null

    /**
     * The reader config view model; its repository remembers whether the reading-mode guide has
     * been shown.
     */
    val lazyReaderStateHolder = lazy {
        ViewModelProvider(this, app.framework.common.ui.reader.ReaderConfigViewModel.ReaderConfigViewModelFactory())[app.framework.common.ui.reader.ReaderConfigViewModel::class.java]
    }

    /** The binding, under the name the pieces give it. */
    val binder: ReaderBinding2 get() = binding

    /** The payment sheet's view model, as the pieces call it. */
    fun paymentViewModel() = getPaymentViewModel()

    /** A purchase that ended unpaid: the app's own word on it, with the store's message where it gave one. */
    @Suppress("UNUSED_PARAMETER")
    fun showPaymentError(reason: String, errorMessage: String, errorCode: Int) =
        showPurchaseFailed(loadingDialog, errorMessage.ifEmpty { null })

    /** The store reported no purchase to finish: the purchase ended unpaid. */
    override fun onPaymentEmpty() = showPurchaseFailed(loadingDialog, null)

    /**
     * Product results need nothing here.
     */
    override fun onProductResult(result: PurchaseResult) {}

    override fun onInAppPurchasesUpdated(purchases: List<PurchaseBill>) {}

    fun showPlugScreenAd() {
        // Shown only to readers who are not ad-free and only when the "plug_screen" ad is already
        // loaded; otherwise nothing happens.
        if (!bookReaderViewModel.isAdFree && adDelegate.isAdLoaded("plug_screen")) {
            val context = requireContext()
            val intent = Intent(context, InterstitialAdMobActivity::class.java)
            intent.putExtra("ad_page_key", "plug_screen")
            context.startActivity(intent)
        }
    }

    /**
     * 切换目录位置指示器（底部/顶部）的显示
     */
    private fun toggleControlViews(hide: Boolean) {
        // Exactly one arrow is visible at a time: hide true shows the bottom arrow and false the
        // top one, and the other becomes INVISIBLE so the layout keeps its space.
        binder.readerCatalogPositionPointerBottom.visibility = if (hide) View.VISIBLE else View.INVISIBLE
        binder.readerCatalogPositionPointerTop.visibility = if (!hide) View.VISIBLE else View.INVISIBLE
    }

    fun closeWithAd() {
        // The interstitial activity is started and the reader's activity is then finished straight
        // away, without waiting for the ad.
        showPlugScreenAd()
        activity?.finish()
    }

    /*****************
     * Payment status
     */
    override fun onPaymentStatus(paymentResult: PaymentResult) {

        val actionStatus = paymentResult.status
        val ss = actionStatus.toString()
        val purchaseBill = paymentResult.bill
        val purchaseBill2 = purchaseBill?.toString() ?: "null"

        val childFragment =
            childFragmentManager.findFragmentByTag("PaymentDialogFragment")
        // While the payment dialog fragment's own dialog is showing, it handles the status, so
        // this method returns.
        if (childFragment != null) {
            if ((childFragment as PaymentDialogFragment).dialog?.isShowing == true) {
                return
            }
        }


        when (actionStatus) {
            ActionStatus.SUCCESS -> {
                // A success without a bill confirms nothing.
                purchaseBill?.let { purchaseBill_ ->
                    paymentViewModel().confirmPurchase(listOf(purchaseBill_))
                }
            }

            ActionStatus.USER_CANCEL -> {
                Toast.makeText(requireContext(), "User canceled", Toast.LENGTH_SHORT).show()

                val reason = paymentResult.reason

                // The cancellation is reported only with a reason. The channel name comes from the
                // client stored under bookId2, and "googleplay" is used when bookId2 is null or
                // has no client.
                if (reason.isNotEmpty()) {
                    paymentViewModel().cancelPurchase(
                        reason,
                        bookId2?.let { paymentClients.value[it] }?.channelName()
                            ?: "googleplay"
                    )
                        .subscribeOn(SchedulerHolder.io)
                        .subscribe()
                }

                // The cancelled product is cleared.
                purchaseProduct = null
            }

            ActionStatus.NOT_LOGIN -> {

            }

            ActionStatus.PRODUCT_OWNED -> {
                Toast.makeText(requireContext(), "You have owned the product", Toast.LENGTH_SHORT)
                    .show()
                // An owned product refreshes the payment view model, which reloads the sheet's
                // data.
                paymentViewModel().refresh()
            }

            ActionStatus.UNKNOWN_ERROR -> {
                // The reason is passed along but showPaymentError uses only the message.
                showPaymentError(
                    paymentResult.reason,
                    paymentResult.errorMessage,
                    paymentResult.errorCode
                )
            }

            else -> {
                showPaymentError(
                    paymentResult.reason,
                    paymentResult.errorMessage,
                    paymentResult.errorCode
                )
            }
        }
    }

    override fun onRestoreSubscriptions(restoreSubsSkus: List<String>) {
    }

    private fun showReadingModeGuide() {
        // The guide shows at most once: the flag is stored as soon as it has shown.
        if (lazyReaderStateHolder.value.repository.isReadingModeGuideShown()) {
            return
        }
        // Shown only on the second real page change, and only when that change lands on a
        // chapter's first page. Example: a reader who turns back and then forward into a new
        // chapter's first page sees it.
        if (readerView.pageIndex == 0 && pageChangeCount == 2) {
            binding.guideLayout.guideTips = resources.getString(R.string.reader_guide_tips_reading_mode)
            binding.guideLayout.showGuide()
            lazyReaderStateHolder.value.repository.markReadingModeGuideShown()
        }
    }

    private fun onPageShown(chapter: ChapterPageItem) {
        // Read before onChapterShown updates the view model, so it compares against the chapter
        // shown before.
        val wasOther = mViewModel.currentChapter().chapterId != chapter.chapterId
        mViewModel.onChapterShown(chapter)
        // A locked chapter just turned into is loaded again when auto-unlock is on; turning inside
        // the same locked chapter asks nothing more.
        if (chapter.locked && wasOther && config.autoUnlock) {
            mViewModel.loadChapter(chapter.chapterId, 0, false)
        }
        updateUnlockPanel(chapter)
        updateBookmarkButton()
        // The page's marks are the chapter's: a chapter shown anew has the bookmarks handed on again.
        if (!readerView.hasBookmarkIds(chapter.chapterId)) mViewModel.bookmarkItems.value?.takeIf { it.data != null }?.let { mViewModel.bookmarkItems.onNext(it) }
        // The catalog highlights the chapter shown; the whole list is rebound.
        mAdapter.selectedChapterId = chapter.chapterId
        mAdapter.notifyDataSetChanged()
    }

    /** The settings guide (reader_setting) shows the first time the menu opens on a first run. */
    private var settingsGuidePending = false

    fun setMenuVisible(visible: Boolean) {
        val state = if (visible) View.VISIBLE else View.GONE
        // Asking for the state the panel already has returns at once, so bars, guide and listeners
        // don't run twice.
        if (bottomPanel.visibility == state) return
        // The system bars come and go with the menu, however it is closed.
        if (visible) show(requireView()) else hide(requireView())
        topPanel.visibility = state
        bottomPanel.visibility = state
        if (visible) handlers.DispatchRunnable(this, 4).run()
        // The panel opens again on its main row (catalog, chapters), not on the display settings.
        if (!visible) binding.readerSettingView.setMoreLayout(false)
        if (visible) {
            // The bars may have been slid away off the screen (ClickDispatchListener 17, HideViewsRunnable).
            topPanel.translationY = 0f
            bottomPanel.translationY = 0f
            // Empty until the book's info is loaded.
            root.findViewById<TextView>(R.id.reader_book_name).text = mViewModel.bookInfo()?.name ?: ""
            updateBookmarkButton()
            // The flag is cleared first, so the stub is inflated at most once.
            if (settingsGuidePending) {
                settingsGuidePending = false
                root.findViewById<android.view.ViewStub>(R.id.reader_settings_guider)?.run {
                    setOnInflateListener(app.framework.common.ui.reader.ReaderGuideInflateListener(this@WelvaNoFragment))
                    inflate()
                }
            }
        }
    }

    fun toggleBars() {
        // isShown decides the direction, so each call flips the bars.
        if (mBinding.topBar.isShown) {
            hide(requireView())
            setMenuVisible(false)
            // The top bar slides up by its own height and the menu panel down by its own, and each
            // becomes GONE once its animation ends.
            mBinding.topBar.animate().translationY(-mBinding.topBar.height.toFloat()).withEndAction { mBinding.topBar.visibility = View.GONE }
            mBinding.menuPanel.animate().translationY(mBinding.menuPanel.height.toFloat()).withEndAction { mBinding.menuPanel.visibility = View.GONE }
            // When bars are hidden, the ad container becomes visible only if a bottom ad config
            // was received.
            if (mBinding.adContainerParent.visibility != View.VISIBLE && adLoader != null) {
                mBinding.adContainerParent.visibility = View.VISIBLE
            }
        } else {
            show(requireView())
            setMenuVisible(true)
            // The views become visible as the slide back to 0 starts.
            mBinding.topBar.animate().translationY(0f).withStartAction { mBinding.topBar.visibility = View.VISIBLE }
            mBinding.menuPanel.animate().translationY(0f).withStartAction { mBinding.menuPanel.visibility = View.VISIBLE }
            // INVISIBLE rather than GONE, so the container keeps its space under the menu.
            if (mBinding.adContainerParent.visibility == View.VISIBLE) {
                mBinding.adContainerParent.visibility = View.INVISIBLE
            }
        }
    }

    /** The vouchers offer's actions; an offer made anew (the phone turned) gets them again in onViewCreated. */
    private fun bindVouchersDialog(dialog: ExitGetVouchersDialog) {
        // Rewards opens through activityResultLauncher, whose ads-free result closes the reader.
        dialog.onRewardsClick = {
            val context = requireContext()
            val intent = RewardsActivity.createIntent(context)
            activityResultLauncher.launch(intent)
        }
        dialog.onWatchAdClick = {
            adDelegateFragment().showRewardedAd("chapter_end", null)
        }
        dialog.onExitClick = {
            closeWithAd()
        }
        // Continuing reloads the current chapter instead of leaving.
        dialog.onContinueClick = {
            bookReaderViewModel.refreshChapter(0, false)
        }
    }

    /** The add-to-library question's actions; a question made anew (the phone turned) gets them again in onViewCreated. */
    private fun bindAddDialog(addDialog: CommonTwoDialog) {
        // Both answers leave the reader; only yes puts the book on the shelf and reports it.
        addDialog.negativeAction = {
            closeWithAd()
        }
        addDialog.positiveAction = {
            BookshelfWorker.add(bookId)
            AppAnalytics.addToLibrary(bookId.toString())
            AppAnalytics.mAnalytics.logAddToLibrary()
            SensorsAnalytics.trackAddToLibrary(
                bookId.toString(),
                bookReaderViewModel.lastReadChapter()?.chapterId.toString(),
                true,
                "3"
            )
            closeWithAd()
        }
    }

    fun openMoreDialog() {
        // The sheet opens with the current auto-unlock, comments and full screen values.
        val dialog = ReaderMoreDialog.newInstance(config.autoUnlock, readerView.isCommentEnabled, isFullscreen)
        bindMoreDialog(dialog)
        dialog.show(childFragmentManager, "ReaderMoreDialog")
    }

    /** The more sheet's actions; a sheet made anew (the phone turned) gets them again in onViewCreated. */
    private fun bindMoreDialog(dialog: ReaderMoreDialog) {
        dialog.onShowComments = {
            readerView.isCommentEnabled = it
            RepositoryProvider.getRankingRepository().setParagraphCommentsShown(it)
        }
        dialog.onClick = { ensureToolbarOpenBookDetail(dialog, this) }
        dialog.listener = ToolbarReportAction(dialog, this)
        dialog.onAutoUnlock = { setAutoUnlock(it) }
        dialog.onGuide = { ensureToolbarShowGuide(this) }
        dialog.onFullscreen = {
            if (isFullscreen != it) {
                // Acts only when the value changes, so a sheet restored with the same value does
                // nothing.
                ensureToolbarFullScreenChanged(this, it)
            }
        }
    }

    // ---- settings

    fun onNextChapter() {
        // Ignored while a chapter is loading, so quick taps don't queue several loads.
        if (isLoading) {
            return
        }
        val next = mViewModel.currentChapter().nextChapterId
        if (next == null) {
            ToastUtil.show(requireContext(), getString(R.string.message_reach_ending))
            return
        }
        targetChapterId = next
        // The chapter is asked for from page 0.
        mViewModel.loadChapter(targetChapterId, 0, false)
    }

    fun onPreviousChapter() {
        if (isLoading) {
            return
        }
        val next = mViewModel.currentChapter().previousChapterId
        if (next == null) {
            ToastUtil.show(requireContext(), getString(R.string.message_reach_starting))
            return
        }
        targetChapterId = next
        mViewModel.loadChapter(targetChapterId, 0, false)
    }

    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == -1) {
                val p = result.data
                val action = p?.getStringExtra("action")
                if (action == "ACTION_ADSFREE") {
                    closeWithAd()
                }
            }
        }

    /**
     * Returns true when a dialog or exit action took over and the reader stays open, and false
     * after onQuit.
     */
    fun handleBackPressed(): Boolean {
        val activity = requireActivity() as BaseActivity
        val vm = bookReaderViewModel
        if (vm.bookDetail != null) {
            // A recommendation is wanted for a free book, or for a chapter whose detail says price
            // 0.
            val needShowRecommend = if (vm.isBookFree()) {
                true
            } else {
                val bookInfo = vm.currentChapter().detail
                bookInfo != null && bookInfo.price == 0
            }
            if (activity.handleExitAction(needShowRecommend, checkRecommend = true)) {
                return true
            }
        }

        // Otherwise the reader quits here, before the lock page and library checks.
        if (!isFullScreen || hasLoadedData) {
            onQuit()
            return false
        }

        // On a lock page, with the "reader_ads_switch" preference on, the vouchers offer is made
        // instead of leaving.
        if (mBinding.readerView.isLockPageShowing()) {
            if (AppPreferences.mPreferences2.getBoolean("reader_ads_switch", false)) {
                // The watch-ads option follows isDownloading.
                val showWatchAds = isDownloading
                val currentChapterId = vm.currentChapter().id.toString()
                val chapterCode = vm.currentChapter().detail?.chapterCode ?: 0
                val bookId = mBookId.toString()
                val dialog = ExitGetVouchersDialog()
                val bundle = Bundle()
                bundle.putBoolean("showWatchAds", showWatchAds)
                bundle.putString("chapterId", currentChapterId)
                bundle.putInt("chapterCode", chapterCode)
                bundle.putString("bookId", bookId)
                dialog.arguments = bundle
                bindVouchersDialog(dialog)
                // The tag passed here is the one onViewCreated looks up to bind the actions again
                // after recreation.
                dialog.C(childFragmentManager, "ExitRecommendBookDialog")

                val eventChapterId = bookReaderViewModel.currentChapter().id.toString()
                val eventChapterCode = bookReaderViewModel.currentChapter().detail?.chapterCode ?: 0
                val eventBookId = bookId.toString()
                val properties = JSONObject()
                properties.put("chapter_id", eventChapterId)
                properties.put("chapter_code", eventChapterCode)
                properties.put("book_id", eventBookId)
                // The event carries the chapter id, chapter code and book id of the current
                // chapter.
                SensorsAnalytics.sensorsApi?.track("reader_nocoin_dialog_show", properties)
                return true
            }
        }

        if (vm.showAddToLibrary) {
            // The add-to-library question is asked only when the view model says so.
            val addDialog = CommonTwoDialog.newInstance(
                message = getString(R.string.dialog_message_exit),
                negativeBtnText = getString(com.tapjoy.sdk.R.string.no),
                positiveBtnText = getString(R.string.add)
            )
            bindAddDialog(addDialog)
            // Its tag matches the lookup in onViewCreated that rebinds the answers.
            addDialog.C(childFragmentManager, "AddToLibraryDialog")
            return true
        } else {
            onQuit()
            return false
        }
    }

    private fun setUpSettings(view: View) {
        // The toolbar's back button goes through the same exit steps as the system back key.
        view.findViewById<View>(R.id.reader_back).setOnClickListener { handleBackPressed() }
        binding.toolbar.inflateMenu(R.menu.reader_menu)
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.reader_menu_more_bookmark) toggleBookmark()
            true
        }
        view.findViewById<View>(R.id.more).setOnClickListener { openMoreDialog() }
        view.findViewById<View>(R.id.reader_comments).setOnClickListener { showChapterComments() }
        binding.readerSettingView.setMenuEventListener(menuEventListener)
        binding.readerSettingView.setSettingChangeListener(settingChangeListener)
        // The panel shows the settings kept; each one it reports is applied to the page again.
        binding.readerSettingView.apply {
            setTheme(config.theme.id)
            // Uses the same number-to-font mapping as applyConfig and onTextFontChanged: 1 Lato, 2
            // Libre, anything else the system font.
            setTextFont(when (config.fontType) { 1 -> TextFontType.LATO; 2 -> TextFontType.LIBRE; else -> TextFontType.SYSTEM })
            // The saved size is converted with DensityUtil.toPx before the panel shows it.
            setTextSize(DensityUtil.toPx(config.textSize).toInt())
            setLineIndex(config.lineIndex)
            setAnimation(config.animation)
            // A negative brightness means the system's brightness; the slider takes the saved
            // value only when it is 0 or more.
            setBrightness(config.brightness < 0)
            enabled = config.brightness < 0
            if (config.brightness >= 0) brightnessProgress.progress = config.brightness
            setNightTheme(config.isDarkMode())
        }
    }

    /** The settings panel's buttons. */
    private val menuEventListener = object : ReaderSettingView.MenuEventListener {
        // The panel's page buttons move whole chapters.
        override fun onNextPage() = onNextChapter()

        override fun onPreviousPage() = onPreviousChapter()

        override fun onCatalogClick() = openDrawer(false)

        /** The day/night button: night, or back to the day theme picked from night. */
        override fun onModeClick() {
            // A dark theme goes back to the saved themeId; any other theme switches to
            // "night_theme".
            if (config.isDarkMode()) {
                binding.readerSettingView.setTheme(config.themeId)
            } else {
                binding.readerSettingView.setTheme("night_theme")
            }
        }

        /** The panel switches to its display settings itself. */
        override fun onSettingsClick() {}

        override fun onCommentsClick() = showChapterComments()

        /** Nothing in the panel reports it. */
        override fun onThemeChanged(theme: Int) {}

        /** The page bar let go on the page [i1] of the chapter (ReaderSeekBarListener). */
        override fun onSeekProgress(i1: Int) {
            // Nothing happens when no chapter is shown.
            readerView.mCurrentChapterItem?.let { readerView.showChapter(it, i1) }
        }
    }

    /**
     * The settings the panel reports, under the names its listeners call: the line spacing button's
     * index comes to onAnimationChanged (ModeRadioListener), the flip animation's to
     * onBrightnessChanged (PaddingRadioListener), the font size to onLineChanged (SegmentSeekListener),
     * and the brightness to onProgressChanged, true when it follows the system.
     */
    private val settingChangeListener = object : ReaderSettingView.SettingChangeListener {
        override fun onAnimationChanged(animation: Int) {
            // Each change is written to config and then applyConfig applies and saves it.
            config.lineIndex = animation
            applyConfig()
        }

        override fun onBrightnessChanged(brightness: Int) {
            config.animation = brightness
            applyConfig()
        }

        override fun onLineChanged(lineIndex: Int) {
            config.textSize = lineIndex
            applyConfig()
        }

        override fun onProgressChanged(progress: Int, fromUser: Boolean) {
            // Example: a manual value of 120 is saved as 120 and gives a window brightness of
            // about 120 / 255, roughly 0.47.
            config.brightness = if (fromUser) -1 else progress
            applyConfig()
        }

        override fun onTextFontChanged(fontType: TextFontType) {
            config.fontType = when (fontType) {
                TextFontType.LATO -> 1
                TextFontType.LIBRE -> 2
                else -> 0
            }
            applyConfig()
        }

        override fun onThemeNameChanged(themeName: String?) {
            // A null name leaves the theme as it is.
            if (themeName == null) return
            config.setTheme(themeName)
            // The panel's night state is updated before the new theme is applied.
            binding.readerSettingView.setNightTheme(config.isDarkMode())
            applyConfig()
        }
    }

    private fun setAutoUnlock(enabled: Boolean) {
        // The saved config, the view model and the unlock panel's box all change together.
        config.autoUnlock = enabled
        mViewModel.autoUnlock = enabled
        // The box's listener only acts when the value differs from config, which is already
        // updated, so this doesn't call back into setAutoUnlock.
        root.findViewById<CheckBox>(R.id.payment_auto_unlock).isChecked = enabled
        OptionLoader.save(requireContext(), config)
    }

    /** Applies the settings to the page and the window, and keeps them (unless [save] is false). */
    fun applyConfig(save: Boolean = true) {
        // Setting 1 is Lato, 2 is Libre Baskerville, and any other value is the system typeface.
        val type = when (config.fontType) {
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
        // The page view gets the updated config before the window changes.
        readerView.applyConfig(config)
        val window = requireActivity().window
        if (config.fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        val attributes = window.attributes
        // A negative setting hands brightness back to the system. Other values are floored at 8
        // and divided by 255: 3 gives 8 / 255, about 0.03, and 200 gives about 0.78.
        attributes.screenBrightness = if (config.brightness < 0) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        else config.brightness.coerceAtLeast(8) / 255f
        window.attributes = attributes
        // Lets the config's observers know that it changed.
        config.notifyChanged()
        // Needs mAdapter and mBookmarkAdapter, so setUpDrawer must have run first.
        applyThemeColors()
        // onViewCreated calls this with save false; every later change writes the settings.
        if (save) OptionLoader.save(requireContext(), config)
    }

    /** The contents drawer in the page's colours (.5.kt's applyThemeColors): its panel, tab words (the open tab marked), count line, rows and state words; the page's state words too. */
    private fun applyThemeColors() {
        val night = config.isDarkMode()
        binding.readerCatalogPanel.setBackgroundColor(config.theme.background)
        val text = ResourcesCompat.getColor(resources, if (night) R.color.white else R.color.color_333333, null)
        // The selected tab shows the catalog's current colour and the other tab the plain text
        // colour. Example: with the catalog tab selected on a night page, it gets the current
        // colour and the bookmarks tab white.
        val tabs = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(ResourcesCompat.getColor(resources, R.color.reader_catalog_current, null), text))
        binding.tableContent.setTextColor(tabs)
        binding.tableMark.setTextColor(tabs)
        binding.chaptersTotalDes.setTextColor(text)
        binding.readerCatalogState.setTextColor(text)
        binding.bookmarkStatusLayout.setTextColor(text)
        binding.readerStatus.setTextColor(config.theme.text)
        mAdapter.isNight = night
        mAdapter.notifyDataSetChanged()
        mBookmarkAdapter.nightMode = night
        // Bookmark lines are highlighted only on day themes.
        mBookmarkAdapter.lineHighlighted = !night
        mBookmarkAdapter.notifyDataSetChanged()
    }

    // ---- ads (the ad stand-in calls none of these) and gifts

    override fun onPageShown(page: String) {
        // A positive chapterIndex is a reward to announce once: it goes into the toast, is
        // reported, and resets to 0.
        if (chapterIndex > 0) {
            ToastUtil.show(
                requireContext(),
                getString(R.string.ad_claimed_success, chapterIndex)
            )
            bookReaderViewModel().updateAdReward(0, false)
            chapterIndex = 0
        }
        // Finishing on "plug_screen" matches closeWithAd, which opens that ad on the way out.
        if (page == "plug_screen") {
            requireActivity().finish()
        }
    }

    var adFrequencyKey: String? = null
    var adLoader: ReaderLoader? = null
    var bannerCloseConfig: AdConfig? = null
    var fullscreenNativeValue: Int = 0
    var chapterIndex: Int = 0
    var chapterEndConfig: AdConfig? = null

    /***************
     * gift
     */
    override fun onVoteTicketGranted(msg: String?) {
        GiftAnimationHelper.showResource(
            mBinding.giftSuccessFrame,
            mBinding.giftSuccessImage,
            R.drawable.ic_gift_vote_ticket_num,
            this
        )
    }

    override fun showGiftSuccess(image: String?) {
        GiftAnimationHelper.showImage(mBinding.giftSuccessFrame, mBinding.giftSuccessImage, image, this)
    }

    override fun onAdLoadingChanged(loadingState: LoadingState) {
    }

    override fun onAdLoaded() {
    }

    override fun onConfigsLoaded(configs: Map<String, AdConfig>) {
        // Keys that are missing leave the earlier values in place, except bannerCloseConfig and
        // adLoader, which are set even when null.
        configs["chapter_end"]?.let {
            chapterEndConfig = it
        }

        configs["reader_fullscreen_native"]?.let {
            fullscreenNativeValue = it.value
            adFrequencyKey = it.frequencyKey
        }
        // Full-screen native ads are asked for right after their value is read.
        setupFullscreenNativeAd()

        bannerCloseConfig = configs["banner_ad_close"]
        adLoader = configs["reader_bottom"]
        // Bottom banners are asked for at the end, once adLoader is known.
        loadBottomAd(0)
    }

    /** Asks for the full-screen native ad when its config gives it a [fullscreenNativeValue]. */
    private fun setupFullscreenNativeAd() {
        // Nothing is asked for when the value is 0 or less or the reader is ad-free.
        if (fullscreenNativeValue > 0 && !bookReaderViewModel.isAdFree) adDelegate.loadAd("reader_fullscreen_native")
    }

    /** Asks for the bottom banner of [adLoader] ([attempt] 0 is the first ask). */
    private fun loadBottomAd(attempt: Int) {
        // attempt is not read here; a missing config or an ad-free reader asks for nothing.
        if (adLoader != null && !bookReaderViewModel.isAdFree) adDelegate.loadAd("reader_bottom")
    }

    // ---- catalog and bookmarks

    /** The pieces' names for the reader's view model, book, catalog row, settings and report receiver. */
    fun bookReaderViewModel() = mViewModel
    /**
     * The bookId property already produces a JVM getter named getBookId, so this function is
     * renamed on the JVM to avoid the clash.
     */
    @JvmName("bookIdOf") fun getBookId() = mBookId
    fun chapterIndexOf(chapterId: Int) = findChapterIndex(chapterId)
    fun optionViewModel() = readerTracker
    val onTimerListener: BroadcastReceiver get() = remindReceiver

    /** The book's catalog is shown: leaving the reader reports the share of it read. */
    fun hasBookLoaded() = mAdapter.chapters.isNotEmpty()

    override fun onGiftSuccess(coins: Int) {
        GiftAnimationHelper.showResource(mBinding.giftSuccessFrame, mBinding.giftSuccessImage, coins, this@WelvaNoFragment)
    }

    private fun setUpDrawer(view: View) {
        val tableContentAction = TabContentListener(this)
        // Tab clicks come as Rx streams from the views and are kept with the fragment's
        // disposables.
        disposables.add(binding.tableContent.clicks().subscribe { tableContentAction(it) })
        val tableMarkAction = TableMarkListener(this)
        disposables.add(binding.tableMark.clicks().subscribe { tableMarkAction(it) })
        val addToLibraryAction = AddToLibraryAction(this)
        disposables.add(binding.readerAddToLibrary.clicks().subscribe { addToLibraryAction() })
        // The catalog adapter and the bookmark adapter share config, so theme changes reach both.
        mAdapter = ChapterIndexAdapter(requireContext(), config)
        binding.readerCatalog.adapter = mAdapter
        binding.readerCatalog.setOnItemClickListener(ChapterItemClickListener(this))
        // The pointer scrolls the catalog back to the current chapter.
        view.findViewById<View>(R.id.reader_catalog_position_pointer).setOnClickListener { showCurrentChapterRow() }
        view.findViewById<View>(R.id.reader_catalog_top).setOnClickListener(ScrollToTopListener(this))
        mBookmarkAdapter = BookmarkAdapter(config)
        binding.bookmarksList.layoutManager = LinearLayoutManager(requireContext())
        binding.bookmarksList.adapter = mBookmarkAdapter
        mBookmarkStateHelper = DefaultStateHelper(view.findViewById(R.id.bookmark_status_layout)).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(2131231642, getString(R.string.no_bookmarks))
            // The error state's retry goes to WelvaNoToolbarListener.
            setErrorState("Something went wrong", WelvaNoToolbarListener(this@WelvaNoFragment, 1))
        }
        mBookmarkAdapter.setOnItemClickListener { _, _, position ->
            val item = mBookmarkAdapter.data[position] as BookmarkItem
            drawerLayout.closeDrawers()
            openAt(item.chapterId, item.paragraphId)
        }
        // A long press on a bookmark goes to TaggedListener with tag 0.
        mBookmarkAdapter.setOnItemLongClickListener(app.framework.common.TaggedListener(this, 0))
    }

    fun setLoadingVisible(visible: Boolean) {
        loadingView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The sign-in prompt of a catalog chapter for signed-in readers was confirmed. */
    fun onDialogConfirm() = app.framework.common.ui.login.LoginActivity.start(requireContext())

    /** Whether the catalog and bookmarks drawer is open over the page. */
    fun hasOpenPanel(): Boolean = drawerLayout.isDrawerOpen(root.findViewById<View>(R.id.reader_catalog_panel))

    /** Closes the catalog and bookmarks drawer. */
    fun closePanels() {
        drawerLayout.closeDrawers()
    }

    fun openDrawer(bookmarks: Boolean) {
        // The menu closes first so it isn't left under the drawer.
        setMenuVisible(false)
        showDrawerTab(bookmarks)
        // The catalog opens at the chapter being read.
        if (!bookmarks && currentPosition >= 0) showCurrentChapterRow()
        // The drawer's head shows the book's cover (the first commit's EnsureSubscribeBook), once the book is loaded.
        mViewModel.bookInfo()?.let { ImageLoader.load(ImageLoader.with(binding.indexBookImage), it.cover?.url ?: "", R.drawable.bg_default, R.drawable.bg_default_error).into(binding.indexBookImage) }
        drawerLayout.openDrawer(root.findViewById<View>(R.id.reader_catalog_panel))
    }

    private fun showDrawerTab(bookmarks: Boolean) {
        // Calls the tab listeners directly, so opening the drawer selects a tab the same way a
        // click on it does.
        if (bookmarks) TableMarkListener(this)(Unit) else TabContentListener(this)(Unit)
    }

    /** Shows the page holding [position] of [chapterId]. */
    fun openAt(chapterId: Int, position: Int) {
        // Within the chapter shown, the page jumps at once; any other chapter is loaded and the
        // chapters subscriber jumps once it arrives.
        if (readerView.mCurrentChapterItem?.chapterId == chapterId) {
            readerView.jumpToPosition(position)
        } else {
            restoredPosition = position
            mViewModel.loadChapter(chapterId, 0, false)
        }
    }

    /**
     * A linear search over the catalog rows. It returns 0 when no row matches, the same as for the
     * first row: with chapters 7, 9, 12, id 9 gives 1 and id 5 gives 0.
     */
    fun findChapterIndex(chapterId: Int): Int {
        mAdapter.chapters.forEachIndexed { index, item ->
            if (item.id == chapterId) {
                return index
            }
        }
        return 0
    }

    fun toggleBookmark() {
        val chapter = readerView.mCurrentChapterItem ?: return
        val range = readerView.currentRange()
        // The bookmark's description is the page's first text line, or empty for a page that has
        // no text.
        val desc = (readerView.currentPageView?.page?.content as? PageContent.Text)?.lines?.firstOrNull()?.text ?: ""
        // This keeps the window at least one position wide. Positions from range.first up to but
        // not including end count. Example: 100..180 matches 100 to 179, and 300..300 gets end 301
        // and matches 300.
        val end = range.last.coerceAtLeast(range.first + 1)
        // If the current page has no bookmark, one is added; otherwise every bookmark on the page is deleted.
        val marked = mViewModel.bookmarks.value.orEmpty()
            .filter { it.chapterId == chapter.chapterId && it.chapterPosition in range.first until end }
        val action = if (marked.isEmpty()) {
            BookmarkInsertRunnable(mViewModel, chapter.chapterId, range.first, readerView.pageIndex, chapter.title, desc)
        } else {
            BookmarkDeleteRunnable(marked.map { it.chapterPosition }.toSet(), mViewModel, chapter.chapterId)
        }
        // The insert or delete runs on the io scheduler; a failure goes to the view model's error
        // stream, which shows a toast while a chapter is shown.
        mViewModel.disposables.add(CompletableFromAction(action).subscribeOn(Schedulers.io())
            .subscribe({}, { mViewModel.errors.onNext(it) }))
    }

    private fun updateBookmarkButton() {
        val chapter = readerView.mCurrentChapterItem ?: return
        val range = readerView.currentRange()
        // Uses the same window as toggleBookmark, so the button shows the action a tap would take.
        val marked = mViewModel.bookmarkAt(chapter.chapterId, range.first, range.last.coerceAtLeast(range.first + 1)) != null
        binding.toolbar.menu.findItem(R.id.reader_menu_more_bookmark)
            .setTitle(if (marked) R.string.reader_bookmark_remove else R.string.reader_bookmark_add)
            .setIcon(if (marked) R.drawable.ic_reader_menu_remove_bookmark else R.drawable.ic_reader_menu_add_bookmark)
    }

    // ---- paywall

    private fun setUpUnlockPanel(view: View) {
        val auto = view.findViewById<CheckBox>(R.id.payment_auto_unlock)
        auto.isChecked = config.autoUnlock
        // Only a real change of the box is saved.
        auto.setOnCheckedChangeListener { _, checked -> if (checked != config.autoUnlock) setAutoUnlock(checked) }
        view.findViewById<View>(R.id.unlock_button)
            .setOnClickListener(UnlockClickListener(::onUnlockClick, selectedItem, readerBalance, UnlockBinding.bind(unlockPanel)))
        view.findViewById<View>(R.id.unlock_bulk).setOnClickListener(EpoxyClickHandler(this, 14))
    }

    /** The locked chapter that the unlock button offers, and the balance it is weighed against. */
    private val selectedItem = Ref.ObjectRef<SelectedItem>()
    /**
     * Changed in place by updateUnlockPanel; balanceHolder and the unlock listener wrap this same
     * object.
     */
    private val readerBalance = BalanceInfo(0, 0, 0, 0)
    private val balanceHolder = BalanceHolder(readerBalance)

    /** The unlock button's click: unlocks the chapter the balance covers, else opens the payment sheet. */
    private fun onUnlockClick(chapterId: Int, affordable: Boolean, autoUnlock: Boolean, type: Int) {
        // A chapter the balance covers is unlocked; otherwise the coin sheet opens. autoUnlock and
        // type are not read.
        if (affordable) mViewModel.unlockChapter(chapterId) else showPaymentSheet()
    }

    /**
     * The pay channels offered; a channel selection looks up its code here.
     */
    val pendingItems by lazy { mutableListOf<PaymentChannel>() }

    val requestCounter = AtomicInteger()

    /**
     * Holds the platform string last reported by the sheet and is used as the key into
     * paymentClients.
     */
    var bookId2: String? = null

    /** The store's billing; a purchase is paid only when the store says so. */
    internal val billing: BillingPaymentService by lazy {
        // Status callbacks from billing come to this fragment through PaymentListener.
        BillingPaymentService.create(requireContext()).apply { setListener(this@WelvaNoFragment) }
    }

    // Payment clients keyed by channel id
    val paymentClients: Lazy<Map<String, IPaymentClient>> = lazy {
        // One client, stored under "googleplay".
        linkedMapOf<String, IPaymentClient>("googleplay" to PlayPaymentClient(billing))
    }

    /**
     * Non-null only while a sheet is open; showProducts does nothing without one.
     */
    private var paymentSheet: ProductPaymentBinding? = null
    private val paymentController = ReaderPaymentDialogController()
    private val payProduct = Ref.ObjectRef<SkuWrapper>()
    private val curPaymentChannel = Ref.ObjectRef<PaymentChannel>()
    /**
     * The platform code starts as "googleplay" and follows the channel selected.
     */
    private val currPlatform = Ref.ObjectRef<String>().apply { element = "googleplay" }

    /**
     * The sheet's view model asks for the pay channels and then the packs of the one selected as
     * soon as it is made, so it is made when the sheet first opens; its answers go to the sheet.
     */
    private val mReaderPaymentDialogViewModel by lazy {
        val factory = PaymentDialogViewModel.ViewModelFactory(
            paymentClients.value, null, listOf("googleplay"), "", RepositoryProvider.getUserId().toString(), "", 0, "0", ""
        )
        val vm = ViewModelProvider(this, factory)[PaymentDialogViewModel::class.java]
        // Each answer is subscribed to once, when the view model is first read, and handled on the
        // main thread.
        addDisposable(vm.channelsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { PaymentChannelListener(this)(it) })
        addDisposable(vm.channelSelectedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            res.data?.let { (code, _) ->
                currPlatform.element = code
                // Null when the code isn't among pendingItems.
                curPaymentChannel.element = pendingItems.firstOrNull { it.code == code }
                paymentController.updateCurrentChannel(code)
                // The sheet starts on the first pack, which the purchase button pays for.
                paymentController.updateCurrentSku(0)
                payProduct.element = products.firstOrNull()
            }
        })
        addDisposable(vm.productListSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { showProducts(it) })
        addDisposable(vm.orderSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { PaymentOrderObserver(this)(it) })
        addDisposable(vm.purchasedBillsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { PurchaseCompleteObserver(this)(it) })
        addDisposable(vm.completeOrderSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { res ->
            loadingDialog.dismiss()
            val state = res.state
            if (state is LoadState.Failure) {
                // An empty failure text shows only the app's own message.
                showPurchaseFailed(loadingDialog, state.desc.ifEmpty { null })
            } else if (state == LoadState.Success) {
                ToastUtil.show(requireContext(), getString(R.string.payment_success))
                // A successful purchase closes the open sheet.
                paymentDialog?.dismiss()
            }
        })
        // Kept from before the screen was made anew (the phone turned), it asks again, so this screen gets the channels and packs.
        if (vm.availableChannels != null) vm.requestPaymentChannels()
        vm
    }

    fun getPaymentViewModel(): PaymentDialogViewModel = mReaderPaymentDialogViewModel

    private var paymentDialog: BottomSheetDialog? = null

    /**
     * The reader's payment sheet: the pay channel's coin packs, the auto-unlock box and the
     * purchase button; a pack paid for is ordered and bought in the store.
     */
    fun showPaymentSheet() {
        // A new binding is inflated each time the sheet opens; only the latest one is kept in
        // paymentSheet.
        val sheet = ProductPaymentBinding.bind(layoutInflater.inflate(R.layout.product_payment, null))
        paymentSheet = sheet
        // The sheet's box starts from the saved auto-unlock setting.
        sheet.autoUnlock.isChecked = config.autoUnlock
        (sheet.productList as EpoxyRecyclerView).setController(paymentController)
        sheet.productList.addItemDecoration(ReaderPaymentItemDecoration())
        sheet.productList.addOnLayoutChangeListener(BottomMarkLayoutListener(sheet))
        val itemClick = ReaderPaymentItemClickListener(
            paymentController, null, requireContext(), null, ::onPaymentAction, sheet, balanceHolder, curPaymentChannel, currPlatform
        )
        // The pack picked is the one the purchase button pays for.
        paymentController.setOnEpoxyItemClickedListener(object : EpoxyOnItemClickListener {
            override fun onClick(type: Int, data: Any?, posId: String?, itemSensorData: ItemSensorData?) {
                // A click of type 32 carries a pack index; an index outside the list clears the
                // pick. Every click is then handed on to the item listener.
                if (type == 32 && data is Int) payProduct.element = products.getOrNull(data)
                itemClick.onClick(type, data, posId, itemSensorData)
            }
        })
        sheet.startPurchase.setOnClickListener(
            PaymentChannelClickListener(payProduct, ::onPaymentAction, sheet, balanceHolder, curPaymentChannel, currPlatform)
        )
        // Retry asks for the pay channels again, which brings the packs after them.
        sheet.productPageState.setOnRetryClickListener(PaymentRefreshClickListener(sheet) { getPaymentViewModel().requestPaymentChannels() })
        paymentDialog = BottomSheetDialog(requireContext()).apply {
            setContentView(sheet.root)
            // Only clears paymentSheet when it still holds this sheet, so closing an older sheet
            // doesn't forget a newer one.
            setOnDismissListener { if (paymentSheet === sheet) paymentSheet = null }
            show()
        }
        // Packs that are already loaded are shown at once instead of waiting for the next answer.
        getPaymentViewModel().productListSubject.value?.let { showProducts(it) }
    }

    private var products: List<SkuWrapper> = emptyList()

    private fun showProducts(res: Resource<List<SkuWrapper>>) {
        val sheet = paymentSheet ?: return
        // The list shows only on success; loading and error states use the status layout.
        sheet.productList.visibility = if (res.state == LoadState.Success) View.VISIBLE else View.GONE
        when (res.state) {
            LoadState.Loading -> sheet.productPageState.show(StatusLayout.STATE_LOADING)
            LoadState.Success -> {
                // A success without data shows an empty list.
                products = res.data.orEmpty()
                sheet.productPageState.show(StatusLayout.STATE_CONTENT)
                paymentController.setProducts(pendingItems, products)
            }
            else -> sheet.productPageState.show(StatusLayout.STATE_ERROR)
        }
    }

    /** The sheet's clicks: 13 orders the pack, 15 picks the pay channel; the auto-unlock box is kept. */
    private fun onPaymentAction(type: Int, data: Any?, autoUnlock: Boolean, wholeBook: Boolean, channel: PaymentChannel, platform: String) {
        // An empty platform keeps the previous bookId2.
        if (platform.isNotEmpty()) bookId2 = platform
        // The box is saved only when it differs from the setting.
        if (autoUnlock != config.autoUnlock) setAutoUnlock(autoUnlock)
        if (type == 15 && data is String) {
            // A code that isn't among the channels does nothing.
            pendingItems.firstOrNull { it.code == data }?.let { getPaymentViewModel().selectChannel(it.code, it.name, true) }
        } else if (type == 13 && data is SkuWrapper) {
            loadingDialog.message = getString(R.string.dialog_text_creating_order)
            loadingDialog.show()
            // The order uses the chosen pack's product id and the channel's two extra values; the
            // answers come back through orderSubject.
            PaymentDialogViewModel.createOrder(getPaymentViewModel(), data.product.id, platform, channel.ext1, channel.ext2)
        }
    }

    override fun onDestroyView() {
        // Kept in the view model, so a recreated view can return to this position in
        // onViewCreated.
        mViewModel.readingPosition = readerView.currentRange().first
        // Pairs with the registrations made in onViewCreated.
        requireContext().unregisterReceiver(batteryReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        // A reading report job is queued each time the view goes away.
        WorkScheduler.enqueueReadingReport()
        super.onDestroyView()
    }

    private fun updateUnlockPanel(chapter: ChapterPageItem) {
        // The panel shows only for a locked chapter; an unlocked one hides it and returns.
        unlockPanel.visibility = if (chapter.locked) View.VISIBLE else View.GONE
        if (!chapter.locked) return
        root.findViewById<TextView>(R.id.unlock_price).text = getString(R.string.reader_unlock_price, chapter.price)
        // Assumes the balance has already emitted; its two values are coins and premium coins.
        val (coins, premium) = mViewModel.balance.value!!
        selectedItem.element = SelectedItem(chapter.chapterId, chapter.price)
        readerBalance.balance = coins
        readerBalance.giftBalance = premium
        root.findViewById<TextView>(R.id.unlock_balance).text = getString(R.string.reader_unlock_balance, coins, premium)
        // Both kinds of coins count. Example: price 30 with 20 coins and 15 premium gives 35 ≥ 30,
        // so the button unlocks; with 10 and 15 it offers coins instead.
        root.findViewById<TextView>(R.id.unlock_button).setText(
            if (chapter.price <= coins + premium) R.string.reader_unlock_chapter else R.string.reader_get_coins
        )
    }

    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {

        override fun onDrawerOpened(drawerView: View) {
            // Unlocked while open, so the drawer can be swiped shut.
            mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }

        override fun onDrawerClosed(drawerView: View) {
            mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    private val chapterSwitchListener = object : ChapterSwitchListener {
        override fun isLastChapter(): Boolean {
            // True only when there is no next chapter id and the current chapter's id isn't -1.
            return mViewModel.currentChapter().nextChapterId == null && mViewModel.currentChapter().chapterId != -1
        }

        // type -1 preloads the previous chapter, 1 the next, and 0 both, next first. A missing id
        // falls back to adjacentChapters, and a neighbour that still can't be found is skipped.
        override fun onPreloadChapters(type: Int) {
            val intem = mViewModel.currentChapter()
            val position = mViewModel.currentChapter()
            when (type) {
                -1 -> {
                    val leftIndex = if (intem.previousChapterId == null) {
                        mViewModel.adjacentChapters(mViewModel.currentChapter().chapterId).first
                    } else intem.previousChapterId
                    if (leftIndex != null)
                        mViewModel.preloadChapter(leftIndex, -1)
                }
                1 -> {
                    val rightIndex = if (intem.nextChapterId == null) {
                        mViewModel.adjacentChapters(mViewModel.currentChapter().chapterId).second
                    } else intem.nextChapterId
                    if (rightIndex != null)
                        mViewModel.preloadChapter(rightIndex, 1)
                }
                0 -> {
                    val leftIndex = if (intem.previousChapterId == null) {
                        mViewModel.adjacentChapters(mViewModel.currentChapter().chapterId).first
                    } else intem.previousChapterId
                    val rightIndex = if (intem.nextChapterId == null) {
                        mViewModel.adjacentChapters(mViewModel.currentChapter().chapterId).second
                    } else intem.nextChapterId
                    if (rightIndex != null) {
                        mViewModel.preloadChapter(rightIndex, 1)
                    }
                    if (leftIndex != null)
                        mViewModel.preloadChapter(leftIndex, -1)

                }

            }

        }


        override fun isFirstChapter(): Boolean {
            return mViewModel.currentChapter().previousChapterId == null && mViewModel.currentChapter().chapterId == -1

        }

        override fun onClickPrevious() {
            // Ignored while the loading indicator shows.
            if (mBinding.readerLoadingIndicator.isShown) return
            val next = if (mViewModel.currentChapter().previousChapterId == null) {
                // With no previous id, the view model's neighbours of the chapter are used; with
                // none found, nothing happens.
                mViewModel.adjacentChapters(mViewModel.currentChapter().chapterId).first
            } else mViewModel.currentChapter().previousChapterId
            if (next == null) {
                return
            }
            mViewModel.preloadChapter(next, -1)
        }

        override fun onClickNext() {
            if (mBinding.readerLoadingIndicator.isShown) return
            val next = if (mViewModel.currentChapter().nextChapterId == null) {
                mViewModel.adjacentChapters(mViewModel.currentChapter().chapterId).second
            } else mViewModel.currentChapter().nextChapterId
            if (next == null) {
                return
            }
            // Guards against preloading the chapter that is already shown as its own neighbour.
            if (mViewModel.currentChapter().chapterId == next) {
                return
            }
            mViewModel.preloadChapter(next, 1)
        }
    }
}
