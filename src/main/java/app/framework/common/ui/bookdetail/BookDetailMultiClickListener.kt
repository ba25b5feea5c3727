/*
 * Dispatches clicks for many screens through one View.OnClickListener: the integer type picks a
 * handler, and that handler casts the shared untyped target to the fragment, dialog or epoxy item
 * it serves. Types 0 through 24 each map to a named handler, and any other value, negatives
 * included, falls to the action-dialog handler. Handlers act through the target's own fields, view
 * model and callbacks, then end with SensorsDataAutoTrackHelper.trackViewOnClick. Analytics
 * therefore records the click only after the handler's work succeeds, and not at all if a cast or
 * call throws first.
 */
package app.framework.common.ui.bookdetail

import app.bookstore.model.position
import group.deny.app.analytics.setPayType
import group.deny.app.analytics.setSource
import group.deny.app.analytics.trackActionClick
import android.view.View
import app.framework.common.ui.dialog.NormalRulesDialog
import app.framework.common.ui.genre.epoxy_models.GenreTopItem
import app.framework.common.ui.history.HistoryFragment
import app.framework.common.ui.home.channel.ChannelRecommendFragment
import app.framework.common.ui.home.channel.ChannelRecommendViewModel
import app.framework.common.ui.home.epoxy_models.BookChannelFreeItem
import app.framework.common.ui.home.more.HomeMoreFragment
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.payment.log.PaymentLogFragment
import app.framework.common.ui.payment.premium.PremiumListFragment
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.ranking.RankingFragment
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.ReaderSettingView
import app.framework.common.ui.reader.SubscribeDialog
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.rewards.epoxy.MissionDailyItem
import app.framework.common.ui.search.SearchBookByNameItem
import app.framework.common.ui.settings.account.AccountSettingFragment
import app.framework.common.ui.share.ShareDialogFragment
import app.framework.common.ui.web.Action
import app.framework.common.ui.web.MenuDialog
import app.framework.common.view.actiondialog.ActionDialog2
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import group.deny.snsauth.AuthType
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.util.ShareUtil
import util.ToastUtil

/**
 * The target must match the class expected by the handler that type selects, because every handler
 * casts without a check; for example, type 12 with a non-ProfileFragment target throws on click.
 */
class BookDetailMultiClickListener(val target:Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The type is fixed at construction, so each listener instance always runs the same
        // handler.
        when(type){
        0->{
            onReportSubmitClick(v)
        }
        1->{
            onRulesCloseClick(v)
        }

        2->{
            onGenreTopClick(v)
        }

        3->{
            onHistoryRetryClick(v)
        }

        4->{
            onChannelRetryClick(v)
        }
        5->{
            onChannelFreeBookClick(v)
        }
        6->{
            onHomeMoreRetryClick(v)
        }
        7->{
            onLibraryBookInfoClick(v)
        }
        8->{
            onLibraryMoreClick(v)
        }
        9->{
            onAppStoreCloseClick(v)
        }

        10 -> {
            onPaymentLogBackClick(v)
        }
        11->{
            onPremiumRetryClick(v)
        }
        12->{
            onProfileClearClick(v)
        }
        13->{
            onRankingRetryClick(v)
        }
        14->{
            onReaderGuideClick(v)
        }
        15->{
            onBrightnessSystemClick(v)
        }
        16->{
            onSubscribeClick(v)
        }
        17->{
            onExitVouchersCloseClick(v)
        }
        18->{
            onWelvaNoLocateClick(v)
        }
        19 -> {
            onRewardsCloseClick(v)
        }
        20 -> {
            onMissionDailyClick(v)
        }
        21 -> {
            onSearchBookClick(v)
        }
        22->{
            onGoogleAccountClick(v)
        }
            23->{
                onShareClick(v)
            }
            24->{
                onMenuReportClick(v)
            }
            else -> {
                // Catch-all branch, so an unlisted type such as 25 or -1 is treated as an
                // ActionDialog2 click.
                onActionDialogClick(v)
            }
        }
    }

    fun onShareClick(v: View?) {
        val dialog= (target  as ShareDialogFragment)
        // The dialog is dismissed first, and its title, description, image URL and link are read
        // from it afterwards for the share call.
        dialog.dismiss()
        ShareUtil.share(dialog.requireContext(), dialog.title, dialog.desc, dialog.imgUrl, dialog.link)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onMenuReportClick(v: View?) {
        (target as MenuDialog).onActionClick?.invoke(Action.REPORT)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onActionDialogClick(v: View?) {
        val dialog = target as ActionDialog2
        // The dialog handles the clicked view itself; afterwards its data supplies the id, title,
        // category and label for the action-click event, sent with the fixed value "2".
        dialog.handleClick(
            v
        )
        dialog.data.let {tracker->
            AnalyticsTracker.trackActionClick(
                tracker.id.toString(),"2",tracker.title, tracker.category, tracker.label
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onSearchBookClick(v: View?) {
        (target as SearchBookByNameItem).apply {
            // The listener is non-null and is invoked unconditionally with the item's book.
            listener.invoke(book)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onMissionDailyClick(v: View?) {
        (target as MissionDailyItem).apply {
            // A null dailyListener makes the click only tracked.
            dailyListener?.invoke(daily)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onRewardsCloseClick(v: View?) {
        (target as app.framework.common.ui.rewards.RewardsDialog).dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    fun onWelvaNoLocateClick(v: View?) {
        val fragment = target as WelvaNoFragment
        // Finds the catalog row for the reader's current chapter id and selects it in the catalog
        // list.
        val index = fragment.findCatalogPosition(fragment.bookReaderViewModel.currentChapter().chapterId)
        fragment.binding.readerCatalog.setSelection(index)
        // Flags the fragment for an update after the selection is moved.
        fragment.needsUpdate = true
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onExitVouchersCloseClick(v: View?) {
        (target as ExitGetVouchersDialog).dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onSubscribeClick(v: View?) {
        val sub = (target as SubscribeDialog)
        // With a payment helper present, the express path hands its sku to the subscribe listener,
        // after setting the source (defaulting to "0") and before marking the pay type "express".
        sub.paymentHelper?.let {
            AnalyticsHolder.setSource(sub.source ?:"0")
            sub.listener?.onSubscribed(it.sku)
            AnalyticsHolder.setPayType("express")
        }
        // Checked separately rather than as an else, so it runs only when no payment helper
        // exists; it opens PayActivity with auto pay, the dialog's source and target "reader",
        // then marks the pay type "recharge".
        if (sub.paymentHelper == null){
            AnalyticsHolder.setSource(sub.source ?:"0")
            sub.context.startActivity(
                PayActivity.IntentFactory.createIntent(
                    sub.context,
                    autoPay = true,
                    rechargeFrom = sub.source,
                    target = "reader"

                )
            )
            AnalyticsHolder.setPayType("recharge")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onBrightnessSystemClick(v: View?) {
        (target as ReaderSettingView). apply {
            // Toggles the system-brightness flag; the icon, slider and listener below all follow
            // the new value.
            enabled = !enabled
            val resId = if (enabled) {
                R.drawable.ic_reader_brightness_selected
            } else {
                R.drawable.ic_reader_brightness_normal
            }
            brightnessSystem.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
            val animatorChange = !enabled
            // The slider is enabled only when system brightness is off, e.g. enabled true leaves
            // the progress bar disabled.
            brightnessProgress.isEnabled = animatorChange
            // Reports the current slider progress together with the new flag, so the listener can
            // pick system or manual brightness.
            settingChangeListener?.onProgressChanged(brightnessProgress.progress, enabled)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onReaderGuideClick(v: View?) {
        val fragment = target as ReaderFragment
        fragment.binding.guideLayout.hide()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onRankingRetryClick(v: View?) {
        val fragment = target as RankingFragment
        // keyword.value is force-cast to String, so a null or non-String value throws before
        // refresh runs.
        fragment.viewModel.refresh(fragment.keyword.value as String)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onProfileClearClick(v: View?) {
        (target as ProfileFragment).binding.nickname.text?.clear()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onPremiumRetryClick(v: View?) {
        (target as PremiumListFragment).apply {
            // Shows the loading state, resets the pager, then reloads from page 0, so the retry
            // starts from the first page rather than appending.
            mStateHelper.showLoading()
            val model = viewModel
            model.pager.reset()
            model.loadPage(0)
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onPaymentLogBackClick(v: View?) {
        (target as PaymentLogFragment).activity?.onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onAppStoreCloseClick(v: View?) {
        (target as app.framework.common.ui.mine.AppStoreDialog).dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onLibraryMoreClick(v: View?) {
        (target as LibraryMoreDialog).onAction.invoke()
        (target as LibraryMoreDialog).dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onLibraryBookInfoClick(v: View?) {
        (target as LibraryBookInfoDialog).run {
            // The open-detail callback fires only with a non-null entry, but the dialog is
            // dismissed either way.
            this.entry?.let {
                onOpenDetail.invoke(it)
            }
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onHomeMoreRetryClick(v: View?) {
        (target as HomeMoreFragment).apply {
            // Refreshes first and then shows loading, the reverse of the history and channel
            // retries.
            viewModel.refresh()
            mStateHelper.showLoading()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onChannelFreeBookClick(v: View?) {
        (target as BookChannelFreeItem).apply {
            listener?.invoke(
                book,
                recommend,
                recommend.position,
                sensorData
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onChannelRetryClick(v: View?) {
        (target as ChannelRecommendFragment).apply {
            mStateHelper.showLoading()
            // Re-enables paging so load-more works again after the refresh repopulates the list.
            loadMoreHelper.setHasMoreData(true)
            (viewModel as ChannelRecommendViewModel).refresh()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onHistoryRetryClick(v: View?) {
        (target as HistoryFragment).apply {
            mStateHelper.showLoading()
            viewModel.refresh()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onGenreTopClick(v: View?) {
        (target as GenreTopItem).apply {
            // Passes the item's group and realPos to the listener; a null listener makes the click
            // only tracked.
            listener?.invoke(group, realPos)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onGoogleAccountClick(v: View?) {
        val dialog = (target as AccountSettingFragment)
        val binding = dialog.binding
        // A checked switch means the Google account is already linked, so the click unlinks it.
        if (binding.googleSwitch.isChecked) {
            dialog.unbindAccount(
                "google"
            )
        } else {
            // Otherwise the loading dialog shows an account-linking message before the Google
            // login starts, leaving the login result to hide it.
            dialog.mLoadingDialog.message = dialog.getString(R.string.account_linking)
            dialog.mLoadingDialog.show()
            dialog.authManager.value.login(AuthType.AUTH_TYPE_GOOGLE)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onRulesCloseClick(v: View?) {
        (target as NormalRulesDialog).dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onReportSubmitClick(v: View?) {
        val fragment = target as BookReportDialog
        fragment.mBinding.reportGroup.let {
            // checkedRadioButtonId is -1 when nothing is chosen, so only a positive id counts as a
            // selection.
            if (it.checkedRadioButtonId > 0) {
                if (fragment.isChapterReport.value) {
                    // The checked button id keys the chapter-type map; a missing entry or
                    // non-numeric value falls back to type 1.
                    fragment.chapterReportListener?.invoke(fragment._reportChapterType[fragment.mBinding.reportGroup.checkedRadioButtonId]?.toInt()?:1)
                } else {
                    // For issue reports, the id keys the issue-type map, and a missing entry uses
                    // the first report content string.
                    fragment.issueReportListener?.invoke(fragment._issueType[fragment.mBinding.reportGroup.checkedRadioButtonId] ?: fragment.getString(
                        R.string.book_report_content1))
                }
                // The dialog closes only after a report has been sent; with no selection it stays
                // open and shows a hint toast.
                fragment.dismiss()
            } else {
                ToastUtil.showToast(
                    fragment.requireContext(),
                    fragment.getString(R.string.report_issue_empty_hint)
                )
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
