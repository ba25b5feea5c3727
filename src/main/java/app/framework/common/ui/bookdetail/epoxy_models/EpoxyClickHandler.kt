/*
 * Routes clicks from many screens through one View.OnClickListener: the constructor stores a
 * holder object and an integer kind, and onClick casts the holder to the type that kind selects
 * and runs that screen's action. Kinds 0 to 24 each map to one concrete type, and any other kind
 * treats the holder as ActionDialog2. After every branch except 11 and 16, which return early, the
 * click is reported to SensorsDataAutoTrackHelper.trackViewOnClick. The holder is kept only as
 * Any, so callers must pair each kind with an object of the matching type, or the cast throws
 * ClassCastException.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import app.bookstore.model.position
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.feedback.detail.FeedBackDetailFragment
import app.framework.common.ui.feedback.submit.SubmitFeedBackActivity
import app.framework.common.ui.feedback.submit.SubmitFeedBackFragment
import app.framework.common.ui.genre.more.BookGenreListItem
import app.framework.common.ui.history.HistoryActivity
import app.framework.common.ui.home.discount.DiscountFragment
import app.framework.common.ui.home.epoxy_models.BookGridItem
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import app.framework.common.ui.payment.PaymentFragment
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.ranking.RankingFragment
import app.framework.common.ui.reader.BatchSubscribeFragment
import app.framework.common.ui.reader.onBulkUnlockClick
import app.framework.common.ui.reader.openBatchSubscribe
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.ReaderPaymentView
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.rewards.epoxy.MissionPointWallItem
import app.framework.common.ui.search.result.SearchFilterLayout
import app.framework.common.ui.settings.AboutFragment
import app.framework.common.ui.settings.account.AccountSettingFragment
import app.framework.common.ui.settings.account.UnbindConfirmDialog
import app.framework.common.ui.share.ShareDialogFragment
import app.framework.common.ui.web.MenuDialog
import app.framework.common.view.actiondialog.ActionDialog2
import app.framework.common.view.actiondialog.ActionDialogBase
import app.binding.AccountBindingBinding
import app.binding.BatchSubscribeBinding
import app.binding.ReaderBinding2
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.bulkUnlockClick
import group.deny.app.analytics.libHistoryClick
import group.deny.app.analytics.readerUnlockClick
import group.deny.app.analytics.trackActionClick
import group.deny.app.analytics.trackUnlock
import group.deny.app.analytics.unlockBulkClick
import group.deny.snsauth.AuthType
import io.reactivex.disposables.Disposable
import app.feedback.FeedBackItem

class EpoxyClickHandler(
    holder: Any,
    val kind: Int,
) : View.OnClickListener {
    /**
     * Every branch downcasts this holder, so one handler instance serves exactly one kind and type
     * pair.
     */
    val target: Any = holder

    override fun onClick(v: View) {
        when (kind) {
            // If no listener is set, the click does nothing except the tracking call at the end.
            0 -> (target as DetailCatalogItem).listener?.invoke()
            1 -> (target as BaseDialogFragment<*>).dismiss()
            // FeedBackDetailFragment
            2 -> {
                // Only the first adapter entry is read, and it must be a FeedBackImageItem.
                // Nothing happens if the list is empty or the fragment has no context.
                val fragment = target as FeedBackDetailFragment
                val data = fragment.feedbackAdapter.data
                if (data.isNotEmpty()) {
                    val item = data[0] as FeedBackItem.FeedBackImageItem
                    fragment.context?.let { context ->
                        val intent = Intent(context, SubmitFeedBackActivity::class.java)
                        // The reply screen receives the fragment's feedId and the feedback type of
                        // that first entry.
                        intent.putExtra("reply", true)
                        intent.putExtra("feed_id", fragment.feedId)
                        intent.putExtra("feed_type", item.feedback.type)
                        context.startActivity(intent)
                    }
                }
            }
            // Closes the host activity and plays its exit transition where the platform supports
            // one; requireActivity throws if the fragment is detached.
            3 -> ActivityCompat.finishAfterTransition((target as SubmitFeedBackFragment).requireActivity())
            // The listener receives the item's own book.
            4 -> (target as BookGenreListItem).listener?.invoke((target as BookGenreListItem).book)
            5 -> ActivityCompat.finishAfterTransition((target as DiscountFragment).requireActivity())
            // BookGridItem
            6 -> {
                val item = target as BookGridItem
                // The position argument comes from the position extension imported from
                // app.bookstore.model.
                item.listener?.invoke(item.book, item.recommend, item.recommend.position, item.sensorData)
            }
            7 -> {
                val fragment = (target as LibraryFragment)
                // requireContext throws if the fragment is not attached. HistoryActivity is
                // started before the two analytics events are logged.
                val context = fragment.requireContext()
                context.startActivity(Intent(context, HistoryActivity::class.java))
                // logger
                val fbLogger = AnalyticsHolder.mFbLogger
                fbLogger.logEvent("lib_history_click")
                val analytics = AnalyticsHolder.mAnalytics
                analytics.libHistoryClick()
            }
            8 -> {
                (target as LibraryBookInfoDialog).run {
                    // The catalog opens only when entry is non-null, but the dialog is dismissed
                    // either way.
                    entry?.let { onOpenCatelog(it) }
                    dismiss()
                }
            }
            9 -> {
                (target as LibraryMoreDialog).run {
                    // The action runs first, and then the dialog dismisses itself.
                    onAction.invoke()
                    dismiss()
                }
            }
            10 -> {
                val fragment = (target as PaymentFragment)
                val model = fragment.viewModel
                // Any pending subscription is taken out of the view model's disposables before
                // refresh() is called.
                model.pendingDisposable?.also { model.disposables.remove(it as Disposable) }
                model.refresh()
            }
            // delegated handlers skip the click tracking below
            11 -> {
                // ProfileFragment's own handler receives the clicked view.
                ProfileFragment.onViewClicked(target as ProfileFragment, v)
                return
            }
            // Switches the ranking screen to the tab at index 1.
            12 -> (target as RankingFragment).switchTab(1)
            13 -> {
                val fragment = (target as BatchSubscribeFragment)
                // After the option click, the loading view is shown and 10 is pushed to
                // observerCountSubject. The binding must be non-null here, or !! throws.
                fragment.onOptionClick(v)
                (fragment.binding!! as BatchSubscribeBinding).loadingView.visibility = View.VISIBLE
                fragment.viewModel.observerCountSubject.onNext(10)
            }
            14 -> {
                val fragment = (target as ReaderFragment)
                // Order: bulk unlock on the view model, two unlock analytics events, trackUnlock,
                // then the batch subscribe screen opens.
                fragment.mViewModel.onBulkUnlockClick()
                AnalyticsHolder.bulkUnlockClick(fragment.bookId.toString())
                val analytics = AnalyticsHolder.mAnalytics
                analytics.readerUnlockClick()
                val bookId = fragment.bookId
                // With no current chapter, chapter?.id.toString() yields the string "null", and
                // that string is what gets tracked.
                val chapter = fragment.mViewModel.currentChapter()
                AnalyticsTracker.trackUnlock(
                    bookId.toString(),
                    chapter?.id.toString(),
                    true,
                    "2"
                )
                fragment.openBatchSubscribe()
            }
            15 -> {
                (target as ReaderPaymentView).listener?.onDismissed()

                val fbLogger = AnalyticsHolder.mFbLogger
                // 解锁整本
                fbLogger.logEvent("unlock_bulk_click")
                val analytics = AnalyticsHolder.mAnalytics
                analytics.unlockBulkClick()
            }
            16 -> {
                CommentFloatFragment.onViewClicked(target as CommentFloatFragment, v)
                return
            }
            17 -> {
                val fragment = target as WelvaNoFragment
                // Steps the catalog back by one row: a currentPosition of 3 scrolls to row 2 with
                // a top offset of 0. At 0 nothing scrolls.
                if (fragment.currentPosition > 0) {
                    val binding = fragment.binding!! as ReaderBinding2
                    binding.readerCatalog.smoothScrollToPositionFromTop(fragment.currentPosition - 1, 0, 50)
                }
            }
            18 -> {
                val item = target as MissionPointWallItem
                item.listener?.invoke(item.pointWall)
            }
            19 -> {
                val layout = target as SearchFilterLayout
                // Closing the filter panel commits the user's pending choices.
                layout.visibility = View.GONE
                // This is true if any of the three pending values differs from its applied value.
                // For example, applied (a, b, c) and pending (a, b, d) gives true, while identical
                // triples give false.
                val changed = !(layout.appliedFirst == layout.pendingFirst &&
                    layout.appliedSecond == layout.pendingSecond &&
                    layout.appliedThird == layout.pendingThird)
                // Pending values overwrite applied ones as they are, so a pending null also clears
                // the applied value.
                layout.appliedFirst = layout.pendingFirst
                layout.appliedSecond = layout.pendingSecond
                layout.appliedThird = layout.pendingThird
                // Pending values are reset so the next time the panel opens it starts from no
                // pending choice.
                layout.pendingFirst = null
                layout.pendingSecond = null
                layout.pendingThird = null
                // The callback gets the change flag along with the newly applied triple.
                layout.onFilterChanged?.invoke(changed, layout.appliedFirst, layout.appliedSecond, layout.appliedThird)
            }
            // Does nothing if the fragment has no activity.
            20 -> (target as AboutFragment).activity?.onBackPressed()
            21 -> {
                val fragment = (target as AccountSettingFragment)
                // A checked lineSwitch leads to unbindAccount("line"). Otherwise, a loading dialog
                // with the account_linking text is shown before authorization with AUTH_TYPE_LINE
                // starts.
                val isSelected = (fragment.binding!! as AccountBindingBinding).lineSwitch.isChecked

                if (isSelected) {
                    fragment.unbindAccount("line")
                } else {
                    // 激活加载对话框
                    fragment.mLoadingDialog.message = fragment.getString(R.string.account_linking)
                    fragment.mLoadingDialog.show()
                    fragment.authManager.value.authorize(AuthType.AUTH_TYPE_LINE)
                }
            }
            // Kinds 22 to 24 only dismiss their dialog, as kind 1 does.
            22 -> (target as UnbindConfirmDialog).dismiss()
            23 -> (target as ShareDialogFragment).dismiss()
            24 -> (target as MenuDialog).dismiss()
            else -> {
                // Any kind outside 0 to 24 ends up here. handleClick runs first, and
                // trackActionClick is sent only when the dialog's data is non-null.
                val dialog: ActionDialogBase = target as ActionDialog2
                dialog.handleClick(v)
                dialog.data?.let { data ->
                    AnalyticsTracker.trackActionClick(
                        data.id.toString(),
                        "2",
                        data.title,
                        data.category,
                        data.label
                    )
                }
            }
        }

        // AOP 埋点
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
