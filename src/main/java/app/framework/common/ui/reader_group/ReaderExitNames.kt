package app.framework.common.ui.reader_group

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.framework.common.BaseActivity
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import com.welvano.app.model.ChapterPageItem
import com.welvano.app.view.ReaderView
import group.deny.ad.admob.AdDelegateFragment
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.AppAnalytics
import group.deny.app.data.worker.WorkScheduler

// The names the reader's exit flow (WelvaNoFragment.handleBackPressed) gives the parts it uses.

/** The exit offers of the activity's action-dialog delegate; true when one took the back press. */
fun BaseActivity.handleExitAction(isFree: Boolean, checkRecommend: Boolean): Boolean =
    BaseActivity.handleExitAction(this, isFree, withAction = checkRecommend, fromBackKey = true)

/** Whether the page is read full screen (the reader's setting). */
val WelvaNoFragment.isFullScreen: Boolean get() = isFullScreen()

/** Leaves the reader. */
fun WelvaNoFragment.onQuit() = exitReader()

/** The screen's ad delegate. */
fun WelvaNoFragment.adDelegateFragment(): AdDelegateFragment = adDelegate

/** Shows the rewarded ad of [placement]. */
fun AdDelegateFragment.showRewardedAd(placement: String, extras: Any?) = showAd(placement, extras)

/** Whether the page shown is a locked chapter's paywall. */
fun ReaderView.isLockPageShowing(): Boolean = mCurrentChapterItem?.locked == true

/** The chapter's details (its price), as the page item holds them. */
val ChapterPageItem.detail: ChapterPageItem get() = this

/** The chapter's code, as the reader's other screens send it (its id). */
val ChapterPageItem.chapterCode: Int get() = chapterId

/** Shows the dialog (the dialogs' show, under the name the reader calls it). */
fun DialogFragment.C(manager: FragmentManager, tag: String?) = show(manager, tag)

/** The offer's buttons under the reader's names: the rewards button, leaving, the offerwall's reward and its close. */
var ExitGetVouchersDialog.onRewardsClick: (() -> Unit)?
    get() = onSuccessCallback
    set(value) { onSuccessCallback = value }
var ExitGetVouchersDialog.onExitClick: (() -> Unit)?
    get() = onCancelCallback
    set(value) { onCancelCallback = value }
var ExitGetVouchersDialog.onWatchAdClick: (() -> Unit)?
    get() = onRewardCallback
    set(value) { onRewardCallback = value }
var ExitGetVouchersDialog.onContinueClick: (() -> Unit)?
    get() = onDismissCallback
    set(value) { onDismissCallback = value }

/** The book [bookId] goes into the library. */
internal fun WorkScheduler.add(bookId: Int) = addToBookshelf(bookId)

/** Logs the book's addition to the library. */
fun AppAnalytics.addToLibrary(bookId: String) = AnalyticsHolder.logAddToLibrary(bookId)

fun AppAnalytics.logAddToLibrary() = AnalyticsHolder.mAnalytics.trackAddToLibrary()

/** The library event, with the chapter being read and where it was added from. */
fun AnalyticsTracker.trackAddToLibrary(bookId: String, chapterId: String, added: Boolean, position: String) =
    trackLibraryAction(bookId, chapterId, added, position)
