/*
 * Hosts the reader screen. Book and chapter ids come from the fragment's arguments on first use,
 * and the view model, payment channel manager and state holder are also built on first use. Three
 * listener objects pass menu, appearance, setting and drawer events on to the page view
 * (binding.welvaNoView), the catalog and the route screens. pageStyle is the state they share: a
 * colour-mode setting writes it, and the fullscreen toggle hands its current value to the view
 * model.
 */
package app.framework.common.ui.reader_group

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.framework.common.BaseFragment
import app.framework.common.ui.gift.GiftCallback
import app.framework.common.ui.login.SocialLoginViewModel
import app.framework.common.ui.reader.ChapterIndexAdapter
import app.framework.common.ui.reader.mark.BookmarkAdapter
import app.framework.common.widgets.DefaultStateHelper
import com.welvano.app.model.PageItem
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import delegate.ReadyDelegate
import app.framework.common.ui.payment.LoadingDialog
import group.deny.ad.admob.AdmobAdCustomView
import group.deny.ad.admob.AdmobLazyProperty
import group.deny.ad.admob.AdmobListener
import group.deny.reader.config.OptionConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import payment.PaymentListener
import per.goweii.anylayer.e_2
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

class WelvaNoFragment :
    BaseFragment(),
    OptionConfig.OptionListener,
    ScreenAutoTracker,
    PaymentListener,
    AdmobListener,
    GiftCallback {

    companion object

    private var mReady: Boolean by ReadyDelegate()

    private val chapterId by lazy { fixedArgument(name = "ChapterId", default = "") }
    /**
     * A missing addToLibrary argument reads as -1.
     */
    private val addToLibrary by lazy { fixedArgument(name = "addToLibrary", default = -1) }

    private val lazyPaymentChannelManager by lazy { PaymentChannelManager(resources, sp) }

    private val lazyReaderViewModel by lazy { ReaderViewModel(adGiftManager) }

    /**
     * bookIdLazy and bookIdsLazy both read the "BookId" key, and chapterLazy reads the same
     * "ChapterId" key as chapterId.
     */
    private val bookIdLazy by lazy { fixedArgument(name = "BookId", default = "") }
    private val bookIdsLazy by lazy { fixedArgument(name = "BookId", default = "") }
    private val chapterLazy by lazy { fixedArgument(name = "ChapterId", default = "") }

    var pageStyle = PageItem.PageStyle()
    /**
     * The ids are read here directly rather than through the lazy fields, and this fragment is
     * passed for both of the holder's last two parameters.
     */
    private val lazyReaderStateHolder by lazy {
        ReaderStateHolder(
            fixedArgument("BookId", ""),
            fixedArgument("ChapterId", ""),
            this@WelvaNoFragment, this@WelvaNoFragment
        )
    }
    private lateinit var adView: AdmobAdCustomView

    private val mADTask by lazy { AdLoader() }

    /**
     * A LinkedHashMap, so iterating the bookmarks follows the order they were put in, keyed by an
     * Int.
     */
    private val bookmarkMap = LinkedHashMap<Int, BookMarkItem>()

    private var dialogLayer: e_2? = null
    private val requestCounter = AtomicInteger()
    private val readerHelper = WelvaNoHelper()

    private val stateHelper by lazy { DefaultStateHelper(binding.content) }



    private val readerEventListener = object : ReaderOptionLayout.Callback {

        override fun close() {
            // An empty title leaves the menu as it is; otherwise the menu is shown exactly when
            // flowLayer has not been created.
            if (binding.tvTitle.text!!.isNotEmpty()) toggleMenuVisibility(!flowLayer.isCreated)
        }

        override fun openCatalog() {
            // This expects the view model's chapterList to already hold loaded data.
            showCatalog(lazyReaderViewModel.chapterList.value?.data!!, null, currentChapterId)
        }

        override fun openComment() {
            // The coroutine runs in the view's lifecycle scope and takes only the first value of
            // reverseComment: true opens the comment view with 3, false with 1.
            viewLifecycleOwner.lifecycleScope.launch {
                if (lazyReaderViewModel.reverseComment.first()) {
                    Route.openReaderCommentView(anyLayer.currentContext, currentChapterId, 3)
                } else {
                    Route.openReaderCommentView(anyLayer.currentContext, currentChapterId, 1)
                }
            }
        }

    }

    private val appearanceListener = object : WelvaNoFragment.AppearanceListener {
        override fun onFontSizeChanged(fontSize: Int) {
        }

        override fun onBrightnessChanged(brightness: Float) {
            // With no activity attached, the brightness is not applied.
            activity?.window?.let {
                setSystemLight(it, brightness)
            }
        }

        override fun onLineHeightChanged(lineHeight: Int) {
        }

        override fun onToggleFullscreen(isFullscreen: Boolean) {
            // With no binding, the view's fullscreen flag is skipped, but pageStyle is still sent
            // to the view model.
            bind?.run { welvaNoView.isFullScreen = isFullscreen }
            lazyReaderViewModel.updatePageStyle(pageStyle)

        }
    }


    private val chapterNavigationListener = object : WelvaNoFragment.ChapterNavigationListener {
        override fun onSettingChange(item: OptionConfig) {

            // Only Font, ScrollMode and ColorMode settings have an effect here; any other type is
            // ignored.
            when (item) {
                is Font -> {
                    binding.welvaNoView.fontName = item.fontName
                }

                is ScrollMode -> {
                    binding.welvaNoView.scrollMode = item.modeName
                }

                is ColorMode -> {
                    // The Int colours are reinterpreted bit for bit as unsigned, so -1
                    // (0xFFFFFFFF) becomes 4294967295. Only the local pageStyle changes; it
                    // reaches the view model the next time fullscreen is toggled.
                    pageStyle = pageStyle.copy(
                        background = item.colorValue.toUInt(),
                        foreground = item.textColor.toUInt()
                    )
                }
            }
        }

        override fun onNextScene() {
            binding.welvaNoView.showNextScene()
        }
    }
    private val drawerListener = object : WelvaNoFragment.DrawerListener {
        override fun openCatalog(chapterItem: List<ChapterItem>) {
            showCatalog(chapterItem, null, currentChapterId)
        }

        override fun closeCatalog() {
        }

        override fun openFeedBack() {
            // Feedback opens only when the book detail and its bookId are both present.
            bookDetail?.bookId?.let {
                context?.startActivity(
                    Route.createIssueTypeActivity(
                        requireContext(),
                        it,
                        0
                    )
                )
            }

        }

        override fun closeFeedBack() {

        }
    }


}
