/*
 * Routes a view click to one of many screens, dialogs or list items: the kind number given at
 * construction picks the type that target is cast to and what is done with it. Kinds 0 through 28
 * each have their own branch, reached by walking nested inequality tests, and any other value
 * treats target as an ActionDialog. If the kind doesn't match target's real type, the cast throws
 * ClassCastException at click time. After the branch runs, the click goes to the Sensors
 * auto-track helper, except for kind 25, which returns early.
 */
package app.framework.common.ui.bookdetail

import group.deny.app.analytics.trackActionClick
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import app.framework.common.ui.bookdetail.epoxy_models.DetailRecommendBookItem
import app.framework.common.ui.comment.CommentFragment
import app.framework.common.ui.comment.CommentPager
import app.framework.common.ui.dialog.AppUpdateDialog
import app.framework.common.ui.download.ChapterDownloadFragment
import app.framework.common.ui.download.DownloadViewModel
import app.framework.common.ui.genre.more.GenreMoreFragment
import app.framework.common.ui.history.HistoryDialog
import app.framework.common.ui.home.epoxy_models.BookRankingSmallItem
import app.framework.common.ui.library.dialog.LibraryDeleteDialog
import app.framework.common.ui.library.dialog.RecommendDialogSixItem
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.message.NotificationBookItem
import app.framework.common.ui.message.NotificationItem
import app.framework.common.ui.payment.PaymentFragment
import app.framework.common.ui.payment.epoxy_models.PaymentSkuItem
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.dialog.end.RateDialog
import app.framework.common.ui.reader.end.EndActivity
import app.framework.common.ui.reader.end.EndFragment
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.reader_group.dialog.CloseBannerAdDialog
import app.framework.common.ui.reader_group.dialog.onConfirm
import app.framework.common.ui.reader_group.sameauthor.SameAuthorFragment
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailFragment
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeViewModel
import app.framework.common.ui.web.Action
import app.framework.common.ui.web.MenuDialog
import app.framework.common.view.actiondialog.ActionDialog
import app.framework.common.view.actiondialog.ActionDialogBase
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.binding.DialogCheckBinding
import group.deny.app.analytics.AnalyticsTracker

class BookDetailClickListener2(@JvmField val `target`:Any, kind:Int) : android.view.View.OnClickListener {
    @JvmField
    val kind:Int = kind
    override fun onClick(view: android.view.View) { 
      // Each level removes one kind, so the handler for kind n is the else that closes the test
      // kind != n. For example, kind 3 falls through tests 0, 1 and 2 and lands in the
      // AppUpdateDialog branch.
      if (kind != 0) {
        if (kind != 1) {
        if (kind != 2) {
        if (kind != 3) {
        if (kind != 4) {
        if (kind != 5) {
        if (kind != 6) {
        if (kind != 7) {
        if (kind != 8) {
        if (kind != 9) {
        if (kind != 10) {
        if (kind != 11) {
        if (kind != 12) {
        if (kind != 13) {
        if (kind != 14) {
        if (kind != 15) {
        if (kind != 16) {
        if (kind != 17) {
        if (kind != 18) {
        if (kind != 19) {
        if (kind != 20) {
        if (kind != 21) {
        if (kind != 22) {
        if (kind != 23) {
        if (kind != 24) {
        if (kind != 25) {
        if (kind != 26) {
        if (kind != 27) {
        if (kind != 28) {
            // Reached for every kind above 28 or below 0.
            val `self`: ActionDialogBase = `target` as ActionDialog
            `self`.handleClick(view)

            // Logs the action's id, title, category and label with source "2", and only when data
            // is set.
            `self`.data?.run { 
                AnalyticsTracker.trackActionClick(id.toString(), "2", title, category, label)
            }
      }else {
        
            // Kind 28: reports a BACK action to the menu's listener, if there is one, before
            // dismissing.
            val `self`= `target` as MenuDialog
            `self`.onActionClick?.invoke(Action.BACK)
            `self`.dismiss()
      }
      }else {
        
            // Kind 27: shows loading, disposes the view model's pending subscriptions so an
            // earlier load still in flight ends, then loads chapters again starting from 0.
            val `self`= `target` as ChapterSubscribeFragment
            `self`.mStateHelper.showLoading()
            val value = `self`.viewModelLazy.value as ChapterSubscribeViewModel
            value.disposables.clear()
            value.loadChapters(0)
      }
      }else {
        
            // Kind 26: empties the email field, and does nothing when the field has no editable
            // text.
            val `self`= `target` as ResetPwdFragment
            `self`.mInputEmailRoot.editEmail.text?.clear()
      }
      }else {
        
            val `self`= `target` as ChangeEmailFragment
            // The fragment's own handler records the click itself
            ChangeEmailFragment.handleViewClick(`self`, view)
            // Skips the shared auto-track call at the end of onClick.
            return
      }
      }else {
        
            // Kind 24: empties the email field, the same as kind 26.
            val `self`= `target` as BindEmailOrForgotPwdFragment
            `self`.mInputEmailRoot.editEmail.text?.clear()
      }
      }else {
        
            // Kind 23: opens the system notification settings for this app.
            val `self`= `target` as SettingsFragment
            val intent = Intent()
            // API 26 and up pass the package under the platform's extra key and add a new-task
            // flag. Older releases pass the package and uid under the "app_package" and "app_uid"
            // keys. The package is null when the fragment has no context.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", `self`.context?.packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", `self`.context?.packageName)
                intent.putExtra("app_uid", `self`.context?.applicationInfo?.uid)
            }
            `self`.startActivity(intent)
      }
      }else {
        
            // Kind 22: ends the search.
            val `self`= `target` as SearchActivity
            `self`.finishSearch()
      }
      }else {
        
            // Kind 21: finishes the host activity through ActivityCompat, which plays the exit
            // transition on releases that support it.
            val `self`= `target` as SameAuthorFragment
            ActivityCompat.finishAfterTransition(`self`.requireActivity())
      }
      }else {
        
            // Kind 20: runs the confirm callback if it is set, then dismisses.
            val `self`= `target` as CloseBannerAdDialog
            `self`.onConfirm?.invoke()
            `self`.dismiss()
      }
      }else {
        
            // Kind 19: shows loading before asking the view model to reload.
            val `self`= `target` as WelvaNoFragment
            `self`.mStateHelper.showLoading()
            `self`.viewModel.reload()
      }
      }else {
        
            // Kind 18: runs the success callback if it is set, then dismisses.
            val `self`= `target` as ExitGetVouchersDialog
            `self`.onSuccessCallback?.invoke()
            `self`.dismiss()
      }
      }else {
        
            // Kind 17: the cast fails if the fragment is hosted by any activity other than
            // EndActivity.
            val `self`= `target` as EndFragment
            (`self`.requireActivity() as EndActivity).onBackPressed()
      }
      }else {
        
            // Kinds 16 and 15 only dismiss.
            val `self`= `target` as RateDialog
            `self`.dismiss()
      }
      }else {
        
            val `self`= `target` as CommentFloatFragment
            `self`.dismiss()
      }
      }else {
        
            // Kind 14: hands the item's product to its listener, if there is one.
            val `self`= `target` as PaymentSkuItem
            `self`.listener?.invoke(`self`.product)
      }
      }else {
        
            // Kind 13: presses back through the activity, and does nothing when the fragment is
            // detached.
            val `self`= `target` as PaymentFragment
            `self`.activity?.onBackPressed()
      }
      }else {
        
            // Kinds 12 and 11 hand their message to their listener, if there is one.
            val `self`= `target` as NotificationItem
            `self`.listener?.invoke(`self`.message)
      }
      }else {
        
            val `self`= `target` as NotificationBookItem
            `self`.listener?.invoke(`self`.message)
      }
      }else {
        
            // Kind 10: presses back, and throws if the fragment is detached.
            val `self`= `target` as LoginEmailFragment
            `self`.requireActivity().onBackPressed()
      }
      }else {
        
            // Kind 9: passes the clicked view along with the book, the recommendation and the
            // sensor data.
            val `self`= `target` as RecommendDialogSixItem
            `self`.onItemClick?.invoke(view, `self`.book, `self`.recommend, `self`.sensorData)
      }
      }else {
        
            // Kind 8: passes the sync switch state to onDelete, then dismisses. It throws if
            // binding is null.
            val `self`= `target` as LibraryDeleteDialog
            `self`.onDelete.invoke((`self`.binding!! as DialogCheckBinding).switchSync.isChecked)
            `self`.dismiss()
      }
      }else {
        
            // Kind 7: passes the book, the recommendation and the sensor data to the item
            // callback.
            val `self`= `target` as BookRankingSmallItem
            `self`.onItemClick?.invoke(`self`.book, `self`.recommend, `self`.sensorData)
      }
      }else {
        
            // Kind 6: dismisses the history dialog.
            val `self`= `target` as HistoryDialog
            `self`.dismiss()
      }
      }else {
        
            // Kind 5: presses back on the host activity.
            val `self`= `target` as GenreMoreFragment
            `self`.requireActivity().onBackPressed()
      }
      }else {
        
            // Kind 4: shows loading, resets the download state, then requests data again in that
            // order.
            val `self`= `target` as ChapterDownloadFragment
            `self`.mStateHelper.showLoading()
            val model: DownloadViewModel = `self`.viewModel
            model.resetState()
            model.requestData()
      }
      }else {
        
            // Kind 3: runs the update callback, and dismisses only when autoDismiss is true.
            // Otherwise the dialog stays open.
            val `self`= `target` as AppUpdateDialog
            `self`.onUpdate.invoke()
            if (`self`.autoDismiss.value) {
                `self`.dismiss()
            }
      }
      }else {
        
            // Kind 2: rewinds the pager to offset 0 with the fragment's current comment type, then
            // refreshes, so the list reloads from the first page.
            val `self`= `target` as CommentFragment
            val pager: CommentPager = `self`.commentPager
            val type = `self`.commentType
            pager.offset = 0
            pager.commentType = type
            pager.refresh()
      }
      }else {
        
            // Kind 1: passes the book, the recommendation and the sensor data to the item
            // callback.
            val `self`= `target` as DetailRecommendBookItem
            `self`.onItemClick?.invoke(`self`.book, `self`.recommend, `self`.sensorData)
      }
      }else {
        
            // Kind 0: opens a report dialog for the whole book (is_report_chapter false) and wires
            // its callback back to this dialog. It shows the new dialog on the parent fragment
            // manager, then dismisses this one.
            val `self`= `target` as BookInfringementReportDialog
            val reportDialog = BookReportDialog()
            val bundle = Bundle()
            bundle.putBoolean("is_report_chapter", false)
            reportDialog.arguments = bundle
            reportDialog.reportCallback = `BookInfringementReportDialog$onViewCreated$2$1`(`self`)
            reportDialog.show(`self`.parentFragmentManager, null)
            `self`.dismiss()
      }

        // Runs for every kind except 25.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


}
