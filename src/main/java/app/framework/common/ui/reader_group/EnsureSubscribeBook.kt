/*
 * Applies a loaded book detail to the reader fragment and is called with that detail as its single
 * argument. It sets the paused flag and the title, and adds comment badges when dark mode is on.
 * It also sets the buy and download flags from the book status, the reader language from the user
 * locale and the battery level, then loads the cover. Finally it starts the report timer, stamps
 * the resume time and records a page view.
 */
package app.framework.common.ui.reader_group

import android.graphics.Color
import image.ImageLoader
import androidx.core.content.res.ResourcesCompat
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.reader_group.drawable.CommentCountDrawable
import com.bumptech.glide.Glide
import com.novelwolf.app.R
import group.deny.app.analytics.AnalyticsTracker
import group.deny.reader.config.OptionConfig
import image.ImageOptions
import imageloader.GlideRequestManager
import java.util.Locale
import app.bookstore.model.BookDetail

class EnsureSubscribeBook(private val fragment: WelvaNoFragment) : Function1<BookDetail?, Unit> {
    override fun invoke(p1: BookDetail?) {
        // The `!!` throws on a null detail, so the caller must always pass a loaded one.
        val detail = p1!!.setting
        fragment.isPaused = detail.paused
        // 书名
        val book = p1.book
        val title = book.title
        fragment.mBinding.toolbar.title = title
        fragment.mBinding.readerBookName.text = title
        val readerStateHolder = fragment.lazyReaderStateHolder.value
        // `isFullscreen` is filled from the repository's dark-mode check, and that value alone
        // decides whether comment badges are set up below.
        fragment.isFullscreen = readerStateHolder.repository.isDarkMode()
        if (fragment.isFullscreen) {
            val dayDrawable =
                CommentCountDrawable(
                    ResourcesCompat.getDrawable(
                        fragment.resources,
                        R.drawable.ic_reader_comment_bg,
                        null
                    ), Color.WHITE
                )
            val nightDrawable =
                CommentCountDrawable(
                    ResourcesCompat.getDrawable(
                        fragment.resources,
                        R.drawable.ic_reader_comment_bg_night,
                        null
                    ), Color.parseColor("#FF888888")
                )
            // The white-tinted and grey-tinted badges go to the page view as a pair, and comments
            // are switched on with them. When dark mode is off, neither step runs here.
            fragment.mBinding.readerPageView.setCommentDrawable(dayDrawable, nightDrawable)
            fragment.mBinding.readerPageView.isCommentEnabled = true
        }
        // Only status 1 or 2 turns on both buying and downloading; any other status turns both
        // off.
        if (book.status == 1 || book.status == 2) {
            fragment.readerTracker.helper.isBuyEnabled = true
            fragment.readerTracker.helper.isDownloadEnabled = true
        } else {
            fragment.readerTracker.helper.isBuyEnabled = false
            fragment.readerTracker.helper.isDownloadEnabled = false
        }
        val locale = RepositoryProvider.userLocale
        // Only `Locale.SIMPLIFIED_CHINESE` maps to zh_CN. Traditional Chinese and every other
        // locale end at zh_TW.
        if (locale == Locale.SIMPLIFIED_CHINESE) {
            fragment.readerTracker.helper.setLanguage(OptionConfig.LANG.zh_CN)
        } else if (locale == Locale.TRADITIONAL_CHINESE) {
            fragment.readerTracker.helper.setLanguage(OptionConfig.LANG.zh_TW)
        } else {
            fragment.readerTracker.helper.setLanguage(OptionConfig.LANG.zh_TW)
        }
        // A `chapterId` of 0 or below falls back to `detail.defaultBatteryLevel`; for example, a
        // `chapterId` of 12 sets `batteryLevel` to 12.
        fragment.batteryLevel = if (fragment.chapterId.value <= 0) {
            detail.defaultBatteryLevel
        } else {
            fragment.chapterId.value
        }
        // 封面图
        val imagePath = book.cover?.url ?: ""
        ImageLoader.load(
            Glide.with(fragment) as GlideRequestManager,
            imagePath,
            R.drawable.img_cover_default,
            R.drawable.cover_overlay
        )
            .X(ImageOptions.withCrossFade()).into(fragment.mBinding.indexBookImage)
        // The report timer starts from 0, and `lastResumeTime` is stamped immediately after it.
        fragment.startReportTimer(0L)
        fragment.lastResumeTime = System.currentTimeMillis()
        // 埋点：阅读器页面浏览
        AnalyticsTracker.trackPageView(
            fragment.bookId.toString(),
            fragment.sourcePage,
            fragment.bookReaderViewModel.source,
            fragment.lazyFonts.value
        )
    }
}
