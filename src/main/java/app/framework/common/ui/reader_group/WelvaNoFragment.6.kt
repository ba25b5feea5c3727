/*
 * Builds the book reading screen when its view is created. It connects the toolbar menu, side
 * panel, catalog status, bookmark list and page view to click and touch handlers. It applies the
 * current reader theme, the saved page-flip animation, the text size and the font to the page view
 * and reader menu, and registers two local broadcast receivers that live as long as the view. It
 * then subscribes to many reader and payment view model streams, moves each one to the main UI
 * scheduler before its action runs, and collects every subscription in `disposables` so they can
 * be ended as a group.
 */
package app.framework.common.ui.reader_group

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.BookDetailClickListener
import app.framework.common.ui.bookdetail.BookRetryListener
import app.framework.common.ui.bookdetail.BookViewClickListener
import app.framework.common.ui.bookdetail.epoxy_models.BookItemClickListener
import app.framework.common.ui.bookdetail.epoxy_models.ModelActionListener
import app.framework.common.ui.bookdetail.epoxy_models.ModelClickListener
import app.framework.common.ui.bookdetail.epoxy_models.ModelTapListener
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.login.SocialLoginViewModel
import app.framework.common.ui.reader.ChapterIndexAdapter
import app.framework.common.ui.reader.TextFontType
import app.framework.common.ui.reader.mark.BookmarkAdapter
import app.framework.common.ui.reader_group.drawable.CommentBadgeDrawable
import app.framework.common.ui.reader_group.drawable.PaddedImageDrawable
import app.framework.common.widgets.DefaultStateHelper
import background.BackgroundSchedulers
import billing.PaymentListener
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.elritix.domain.model.PurchaseProduct
import databinding.ReaderBinding
import group.deny.ad.admob.AdmobListener
import group.deny.app.data.worker.WorkerHelper
import group.deny.app.util.AppStoreUtil
import group.deny.reader.config.OptionConfig
import app.framework.common.ui.payment.LoadingDialog
import preference.AppPreferences
import schedulers.UiSchedulers
import screen.WindowUtils
import java.util.concurrent.TimeUnit

/**
 * Besides being a fragment, the class serves as a payment, ad, gift, appearance and
 * screen-tracking callback. Its appearance role is used when it registers itself with the reader
 * option config in onViewCreated.
 */
class WelvaNoFragment : BaseFragment<ReaderBinding>(),
    PaymentListener, AdmobListener, GiftCallback, OptionConfig.AppearanceListener, ScreenAutoTracker {
    /**
     * Stays null until onViewCreated creates it against the catalog status view and binds it to
     * the view lifecycle.
     */
    private var catalogStateHelper: DefaultStateHelper? = null
    /**
     * Declared lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ChapterIndexAdapter
    /**
     * Created in onViewCreated from the fragment's context, so it is null before the first view
     * exists.
     */
    private var loadingDialog: LoadingDialog? = null
    private var purchaseProduct: PurchaseProduct? = null
    private var chapterLoading = false
    private var hasPendingPurchase: Boolean = false
    /**
     * Set to the first entry of `options` during onViewCreated; it is null until then.
     */
    private var currentOption: String? = null

    /**
     * Performs all view wiring in one pass. Steps that read theme or menu state depend on earlier
     * steps in this method having run first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window attributes are only touched on Android P (API 28) and later; older devices skip
        // this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Uses `activity?.let`, so nothing happens when the fragment has no host activity at
            // this point.
            activity?.let { androidx.core.view.m_2.f(it.window.attributes) }
        }

        // The menu must be inflated here, before the theme code below looks up `R.id.more`.
        // Without it, `findItem` would return null and `setIcon` would throw.
        binding.toolbar.inflateMenu(R.menu.reader_setting_more_menu)
        binding.toolbar.setOnMenuItemClickListener(WelvaNoMenuListener(this))

        // `requireContext()` throws if the fragment is not attached. That cannot happen here,
        // because onViewCreated runs while attached.
        loadingDialog = LoadingDialog(requireContext())
        // Runs once the fragment's view is about to be drawn
        getView()?.let { androidx.core.view.l0_2.a(it, ReaderPreDrawAction(it, this)) }

        // The integer passed to WelvaNoScrollListener selects its behaviour. The same class is
        // reused with 1 for the reader status view and 2 for the catalog retry action.
        binding.sideMenuButton.setOnClickListener(WelvaNoScrollListener(this, 0))

        // Binding to `viewLifecycleOwner` ties the helper to this view instance rather than to the
        // fragment. The empty state gets an icon resource and a message, and the error state gets
        // a retry listener.
        catalogStateHelper = DefaultStateHelper(binding.catalogStatus).apply {
            bindLifecycle(viewLifecycleOwner)
            setEmptyState(2131231642, getString(R.string.reader_empty_text_catalog_is_empty))
            setErrorState("Something went wrong", WelvaNoScrollListener(this@WelvaNoFragment, 2))
        }
        // Taps and long presses on bookmarks go to separate listeners. Long presses share the
        // WelvaNoMenuListener type used for the toolbar menu.
        bookmarkAdapter.setOnItemClickListener(BookItemClickListener(this, 5))

        bookmarkAdapter.setOnItemLongClickListener(WelvaNoMenuListener(this))

        // The current window metrics are stored on the tracker's option config before the tracker
        // is handed to the page view as its layout.
        readerTracker.optionConfig.setWindowInfo(WindowUtils.windowInfo())
        binding.readerPageView.setLayout(readerTracker)
        applyThemeColors()
        // The side panel and reader menu both get a fresh background drawable from the current
        // theme. Each call creates its own drawable, so the two views do not share one instance.
        binding.sidePanel.background = readerTracker.optionConfig.theme.backgroundDrawable(requireContext(), true)
        binding.readerMenu.background = readerTracker.optionConfig.theme.backgroundDrawable(requireContext(), true)
        // Each night-mode check picks the night variant of a resource. For example, when
        // `isNight()` is true the outline uses `background_reader_outline_night` and the
        // navigation icon uses `ic_arrow_back_24dp_99fff`.
        binding.outlineContainer.setBackgroundResource(if (readerTracker.optionConfig.theme.isNight()) R.drawable.background_reader_outline_night else R.drawable.background_reader_outline_normal)
        binding.toolbar.setTitleTextColor(readerTracker.optionConfig.titleColor())
        binding.toolbar.setNavigationIcon(if (readerTracker.optionConfig.theme.isNight()) R.drawable.ic_arrow_back_24dp_99fff else R.drawable.ic_arrow_back_24dp)
        binding.toolbar.menu.findItem(R.id.more).setIcon(if (readerTracker.optionConfig.theme.isNight()) R.drawable.ic_reader_menu_more_99fff else R.drawable.ic_reader_menu_more)
        // These registrations come after the direct theme setup above. The fragment and the page
        // view both receive later appearance changes, while the initial look was applied by hand.
        readerTracker.optionConfig.addListener(this)
        readerTracker.optionConfig.addListener(binding.readerPageView)
        binding.readerPageView.setExtraViewFactory(extraViewFactory)
        binding.readerPageView.setOnChapterEndGiftAndCommentClickListener(ChapterEndClickListener(this))
        binding.readerPageView.setSelectedParagraphDrawable(CommentBadgeDrawable())
        binding.readerPageView.setOnEndAdClickListener(EndAdClickListener(this))
        // The reader menu's brightness, theme name and night flag are set from the same option
        // config the page view uses, so its controls start in step with the page.
        binding.readerMenu.setBrightness(true)
        binding.readerMenu.setTheme(readerTracker.optionConfig.themeName())
        binding.readerMenu.setNightTheme(readerTracker.optionConfig.isNightTheme())
        // The saved flip animation defaults to 0 when the preference was never written. The same
        // value goes to both the page renderer and the menu so they agree.
        val flipAnimation = AppPreferences.mPreferences2.getInt("flip_animation", 0)
        binding.readerPageView.animatorRender = flipAnimation
        binding.readerMenu.setAnimation(flipAnimation)
        binding.readerMenu.setTextSize(readerTracker.optionConfig.textSize())
        // Maps the stored font code to a type: 1 gives LATO, 2 gives LIBRE, and any other value,
        // including 0 or an unknown code, falls back to SYSTEM.
        binding.readerMenu.setTextFont(
            when (bookReaderViewModel.readerSettings.textFont()) {
                1 -> TextFontType.LATO
                2 -> TextFontType.LIBRE
                else -> TextFontType.SYSTEM
            }
        )

        // 注册广播接收者
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            dataReceiver,
            IntentFilter("elritix.intent.action.PAY_RESULT")
        )
        // 刷新H5
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            h5RefreshReceiver,
            IntentFilter("elritix.intent.action.ACTION_H5_REFRESH")
        )
        // Unregistration happens on the view's ON_DESTROY, matching registration in onViewCreated.
        // A recreated view therefore registers a fresh pair of receivers without the old pair
        // staying registered.
        val receiverManager = LocalBroadcastManager.getInstance(requireContext())
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                receiverManager.unregisterReceiver(dataReceiver)
                receiverManager.unregisterReceiver(h5RefreshReceiver)
            }
        })

        // The close-button click stream is subscribed directly, and its subscription is added to
        // `disposables` with the others.
        val adCloseAction = AdCloseClickAction(this)
        disposables.add(binding.adContainerClose.clicks().subscribe { adCloseAction(it) })
        // Each listener below gets the fragment plus, for several types, an integer that picks the
        // action. For example, ModelClickListener with 17 handles the drawer sort button, while
        // ModelTapListener with 17 handles the book info entry.
        binding.toolbar.setNavigationOnClickListener(WelvaNoActionListener(this, 0))
        binding.readerStatus.setOnClickListener(WelvaNoScrollListener(this, 1))
        binding.drawerBookInfo.setOnClickListener(BookViewClickListener(this, 18))
        binding.drawerSort.setOnClickListener(ModelClickListener(this, 17))
        binding.drawerDownload.setOnClickListener(ReaderViewClickListener(this))
        // The touch listener is installed on the fragment's root view, not on a child view. It
        // therefore sees touches that no child consumes.
        requireView().setOnTouchListener(ReaderTouchListener(this, 0))
        binding.readerCover.setOnClickListener(ModelActionListener(this, 20))
        // The page view's event listener and callback are set last among the page view wiring,
        // after its layout, theme, factory and click listeners are in place.
        binding.readerPageView.setReaderEventListener(readerEventListener)
        binding.readerPageView.setCallback(readerCallback)
        binding.bookInfoEntry.setOnClickListener(ModelTapListener(this, 17))
        // Indexing with 0 throws if `options` is empty.
        currentOption = options[0]

        // Every stream from here on follows the same shape. The view model stream is wrapped,
        // switched to the main scheduler, handed to its action in `doOnNext`, and then subscribed.
        val chapterDetails = bookReaderViewModel.chapterDetails
        val chapterDetailsAction = ChapterDetailsAction(this)
        disposables.add(
            androidx.recyclerview.widget.d_2.a(chapterDetails, chapterDetails).observeOn(UiSchedulers.main())
                .doOnNext { chapterDetailsAction(it) }
                .subscribe()
        )
        // Unlike the other actions, ChapterUnlockedAction is invoked directly on the type rather
        // than on an instance built with the fragment.
        val chapterUnlocked = bookReaderViewModel.chapterUnlocked
        val chapterUnlockedDisposable = androidx.recyclerview.widget.d_2.a(chapterUnlocked, chapterUnlocked).observeOn(UiSchedulers.main())
            .doOnNext { ChapterUnlockedAction.invoke(it) }
            .subscribe()
        val book = bookReaderViewModel.book
        val bookAction = BookAction(this)
        val bookDisposable = androidx.activity.u_2.d(book, book).observeOn(UiSchedulers.main())
            .doOnNext { bookAction(it) }
            .subscribe()
        // This stream has two stages. ChapterReadyAction runs before `observeOn`, on whatever
        // thread the stream emits on, and ChapterReadyUiAction runs afterwards on the main thread.
        val chapterReady = bookReaderViewModel.chapterReady
        val chapterReadyAction = ChapterReadyAction(this)
        val chapterReadyUiAction = ChapterReadyUiAction(this)
        val chapterReadyDisposable = androidx.activity.u_2.d(chapterReady, chapterReady)
            .doOnNext { chapterReadyAction(it) }
            .observeOn(UiSchedulers.main())
            .doOnNext { chapterReadyUiAction(it) }
            .subscribe()
        val subscribeBookResult = bookReaderViewModel.subscribeBookResult
        val subscribeBookResultAction = SubscribeBookResultAction(this)
        val subscribeBookResultDisposable = androidx.recyclerview.widget.d_2.a(subscribeBookResult, subscribeBookResult).observeOn(UiSchedulers.main())
            .doOnNext { subscribeBookResultAction(it) }
            .subscribe()
        val statusSignal = bookReaderViewModel.statusSignal
        val statusSignalDisposable = androidx.recyclerview.widget.d_2.a(statusSignal, statusSignal).observeOn(UiSchedulers.main()).subscribe()
        val bookFreeInfo = bookReaderViewModel.bookFreeInfo
        val bookFreeInfoAction = BookFreeInfoAction(this)
        val bookFreeInfoDisposable = androidx.activity.u_2.d(bookFreeInfo, bookFreeInfo).observeOn(UiSchedulers.main())
            .doOnNext { bookFreeInfoAction(it) }
            .subscribe()
        val vipInfo = bookReaderViewModel.vipInfo
        val vipInfoAction = VipInfoAction(this)
        val vipInfoDisposable = androidx.activity.u_2.d(vipInfo, vipInfo).observeOn(UiSchedulers.main())
            .doOnNext { vipInfoAction(it) }
            .subscribe()
        // The streams from here through productDetails come from the payment view model: upload
        // percentage, order, result, completion, purchase tokens and product details.
        val upPercent = paymentViewModel.upPercent
        val upPercentAction = UpPercentAction(this)
        val upPercentDisposable = androidx.activity.u_2.d(upPercent, upPercent).observeOn(UiSchedulers.main())
            .doOnNext { upPercentAction(it) }
            .subscribe()
        val paymentOrder = paymentViewModel.paymentOrder
        val paymentOrderAction = PaymentOrderAction(this)
        val paymentOrderDisposable = androidx.recyclerview.widget.d_2.a(paymentOrder, paymentOrder).observeOn(UiSchedulers.main())
            .doOnNext { paymentOrderAction(it) }
            .subscribe()
        val paymentResult = paymentViewModel.paymentResult
        val paymentResultAction = PaymentResultAction(this)
        val paymentResultDisposable = androidx.activity.u_2.d(paymentResult, paymentResult).observeOn(UiSchedulers.main())
            .doOnNext { paymentResultAction(it) }
            .subscribe()
        val purchaseComplete = paymentViewModel.purchaseComplete
        val purchaseCompleteAction = PurchaseCompleteAction(this)
        val purchaseCompleteDisposable = androidx.recyclerview.widget.d_2.a(purchaseComplete, purchaseComplete).observeOn(UiSchedulers.main())
            .doOnNext { purchaseCompleteAction(it) }
            .subscribe()
        val purchaseTokens = paymentViewModel.purchaseTokens
        val purchaseTokensAction = PurchaseTokensAction(this)
        val purchaseTokensDisposable = androidx.activity.u_2.d(purchaseTokens, purchaseTokens).observeOn(UiSchedulers.main())
            .doOnNext { purchaseTokensAction(it) }
            .subscribe()
        val productDetails = paymentViewModel.productDetails
        val productDetailsAction = ProductDetailsAction(this)
        val productDetailsDisposable = androidx.activity.u_2.d(productDetails, productDetails).observeOn(UiSchedulers.main())
            .doOnNext { productDetailsAction(it) }
            .subscribe()
        val chapterEvents = bookReaderViewModel.chapterEvents
        val chapterEventsAction = ChapterEventsAction(this)
        val chapterEventsDisposable = androidx.recyclerview.widget.d_2.a(chapterEvents, chapterEvents).observeOn(UiSchedulers.main())
            .doOnNext { chapterEventsAction(it) }
            .subscribe()
        val chapterMessage = bookReaderViewModel.chapterMessage
        val chapterMessageAction = ChapterMessageAction(this)
        val chapterMessageDisposable = androidx.recyclerview.widget.d_2.a(chapterMessage, chapterMessage).observeOn(UiSchedulers.main())
            .doOnNext { chapterMessageAction(it) }
            .subscribe()
        val countResult = bookReaderViewModel.countResult
        val countResultAction = CountResultAction(this)
        val countResultDisposable = androidx.activity.u_2.d(countResult, countResult).observeOn(UiSchedulers.main())
            .doOnNext { countResultAction(it) }
            .subscribe()
        // Subscriptions are collected through both `addDisposables` and `disposables.addAll`, and
        // `disposables` also holds the chapter-details and ad-close subscriptions. All of them can
        // be disposed as a group instead of one by one.
        addDisposables(
            purchaseTokensDisposable,
            productDetailsDisposable,
            chapterEventsDisposable,
            chapterMessageDisposable,
            countResultDisposable
        )
        disposables.addAll(
            libraryFullDisposable, vipInfoDisposable, upPercentDisposable, subscribeIdsDisposable, catalogDisposable,
            bookDisposable, pageStateDisposable, chapterReadyDisposable, subscribeBookResultDisposable, readLogDisposable,
            reportDisposable, statusSignalDisposable, rewardsResultDisposable, cachedIdsDisposable,
            bookmarkDisposable, bookFreeInfoDisposable, bookExtensionDisposable,
            chapterUnlockedDisposable, paymentOrderDisposable, paymentResultDisposable, purchaseCompleteDisposable
        )
            // The reader guide overlay's root view closes or handles taps through
            // BookDetailClickListener with action 12.
            binding.readerGuider.guideReaderRoot.setOnClickListener(BookDetailClickListener(this, 12))
    }

    /**
     * The companion object declares no members.
     */
    companion object
}
