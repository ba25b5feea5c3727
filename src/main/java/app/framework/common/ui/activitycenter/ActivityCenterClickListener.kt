/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor pairs a target
 * object with an integer actionId. onClick picks a branch by actionId, casts target to the type
 * that branch expects and acts on it. The caller must keep that pairing, because a target of the
 * wrong type for its actionId throws a ClassCastException when clicked. Most branches end by
 * reporting the click to SensorsDataAutoTrackHelper.trackViewOnClick, while actions 13, 15 and 16
 * hand the view to a static handler on the target's class instead; any actionId outside 0 to 28
 * falls into the else branch, which expects a BatchSubscribeLogFragment.
 */
package app.framework.common.ui.activitycenter

import group.deny.app.analytics.logReadingPrefClick
import group.deny.app.analytics.reportUnlock
import group.deny.app.analytics.logViewPay
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.framework.common.ui.settings.email.isValidEmail
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf

import app.binding.AccountBindingBinding
import binding.IssueReportBinding
import app.binding.LibraryBinding
import app.binding.LoginEmailBinding
import app.framework.common.ui.bookdetail.BookReportDialog
import app.framework.common.ui.bookdetail.epoxy_models.DetailTopFansItem
import app.framework.common.ui.bookdetail.topfans.TopFansFragment
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.exclusive.ExclusiveFragment
import app.framework.common.ui.exclusive.ExclusiveViewModel
import app.framework.common.ui.feedback.detail.FeedBackDetailFragment
import app.framework.common.ui.genre.epoxy_models.GenreItem
import app.framework.common.ui.home.HomeFragment
import app.framework.common.ui.home.HomeViewModel
import app.framework.common.ui.home.tag.TagBookListFragment
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import app.framework.common.ui.login.email.EmailLoginViewModel
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.message.NotificationBookItem
import app.framework.common.ui.message.NotificationTopItem
import app.framework.common.ui.mine.MineFragment
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.payment.dialog.PaymentDialogController
import app.framework.common.ui.payment.log.PaymentLogFragment
import app.framework.common.ui.payment.log.PaymentLogViewModel
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.reader.IssueReportDialog
import app.framework.common.ui.reader.ReaderMoreDialog
import app.framework.common.ui.reader.ReaderUnlockView
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.reading_preference.ReadingPreferenceActivity
import app.framework.common.ui.rewards.RewardsFragment
import app.framework.common.ui.rewards.epoxy.MissionCheckInItem
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.settings.account.AccountSettingFragment
import app.framework.common.ui.share.ShareDialogFragment
import app.framework.common.ui.share.ShareImageTarget
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogFragment
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogViewModel
import app.framework.common.ui.web.ExternalWebActivity

import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import image.ImageLoader
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.snsauth.AuthType

import util.ToastUtil

/**
 * target and actionId are public JVM fields set only at construction, so one instance always
 * performs the same action on the same object.
 */
class ActivityCenterClickListener(
    @JvmField val target: Any,
    @JvmField val actionId: Int
) : View.OnClickListener {

    /**
     * v may be null; it is only passed on to the tracking helper and the static handlers and is
     * never dereferenced here.
     */
    override fun onClick(v: View?) {
        when(actionId) {
            0 -> {
                (target as ActivityCenterFragment).let {
                    // Retry action: the fragment's state helper is reset before the view model is
                    // asked to load data again.
                    it.mStateHelper.reset()
                    (it.viewModel as ActivityCenterViewModel).loadData("")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                (target as BookReportDialog).dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                (target as DetailTopFansItem).let {
                    // listener is nullable; with none set, the click only gets tracked.
                    it.listener?.invoke()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            3 -> {
                (target as TopFansFragment).let {
                    // ActivityCompat.finishAfterTransition lets an exit transition run before the
                    // host activity closes and falls back to a plain finish where transitions are
                    // unsupported.
                    ActivityCompat.finishAfterTransition(it.requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            4 -> {
                (target as NormalDialog).let {
                    // The positive callback runs before dismiss, so it executes while the dialog
                    // is still showing.
                    it.positiveListener.invoke()
                    it.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            5 -> {
                (target as ExclusiveFragment).let {
                    it.mStateHelper.reset()
                    // Load-more is re-enabled and the view model reset before
                    // requestHomeData(true), so the new request starts from the reset state
                    // instead of the previous paging position.
                    it.loadMoreListener.setHasMoreData(true)
                    (it.viewModel as ExclusiveViewModel).apply {
                        reset()
                        requestHomeData(true)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            6 -> {
                (target as FeedBackDetailFragment).let {
                    ActivityCompat.finishAfterTransition(it.requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            7 -> {
                (target as GenreItem).let {
                    it.listener?.invoke(it.genre)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            8 -> {
                (target as HomeFragment).let {
                    it.mStateHelper.reset()
                    it.loadMoreListener.setHasMoreData(true)
                    (it.viewModel.value as HomeViewModel).apply {
                        reset()
                        requestHomeData(true)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            9 -> {
                (target as TagBookListFragment).let {
                    // On the first click the filter layout has no parent and is attached to the
                    // activity's android.R.id.content FrameLayout. Later clicks find it attached
                    // and make it visible again instead of adding it twice.
                    it.filterLayout.value.let { layout ->
                        if (layout.parent == null) {
                            (it.requireActivity().window.decorView as ViewGroup).findViewById<FrameLayout>(
                                android.R.id.content)
                                .addView(layout)
                        } else {
                            // Re-showing copies selectedDefault, statusFilter and sortFilter back
                            // into the selected fields, so the layout opens with those stored
                            // values.
                            layout.visibility = View.VISIBLE
                            layout.selectedTag = layout.selectedDefault
                            layout.selectedStatus = layout.statusFilter
                            layout.selectedSort = layout.sortFilter
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            10 -> {
                (target as LibraryFragment).let { fragment ->
                    if (fragment.isEditing) {
                        // Only acts while in edit mode; outside it the click is just tracked.
                        // Leaving edit mode publishes true on editModeSubject, shows the history,
                        // edit and more menu items and hides cancel.
                        fragment.isEditing = false
                        fragment.getViewModel().editModeSubject.onNext(true)
                        (fragment.mBinding as LibraryBinding).let {
                            it.toolbar.menu.findItem(R.id.bookshelf_manager_histroy).isVisible = true
                            it.toolbar.menu.findItem(R.id.bookshelf_manager_edit).isVisible = true
                            it.toolbar.menu.findItem(R.id.bookshelf_manager_more).isVisible = true
                            it.toolbar.menu.findItem(R.id.bookshelf_manager_cancel).isVisible = false
                        }
                        fragment.updateEditMode(false)
                        // The folder panel is shown again only when the folder background is
                        // visible and the panel is not focusable. Before showFolder(true, false,
                        // false) runs, the header is set to INVISIBLE.
                        if ((fragment.mBinding as LibraryBinding).bgFolderView.visibility == View.VISIBLE) {
                            if (!(fragment.mBinding as LibraryBinding).folderPanel.isFocusable) {
                                (fragment.mBinding as LibraryBinding).folderHeader.visibility = View.INVISIBLE
                                fragment.showFolder(true, false, false)
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            11 -> {
                (target as LibraryMoreDialog).let {
                    it.onAction.invoke()
                    it.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            12 -> {
                (target as LoginEmailFragment).let {
                    // The email is trimmed before validation, so surrounding spaces do not fail
                    // the check, and the trimmed text is what gets stored and submitted.
                    val emailContent = (it.mBinding as LoginEmailBinding).editEmail.text.toString().trim()
                    if (!emailContent.isValidEmail()) {
                        ToastUtil.show(
                            it.requireContext(),
                            it.getString(R.string.email_bind_email_invalid)
                        )
                        // This early return leaves onClick before the branch's final tracking
                        // call, so the click is tracked here explicitly.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    it.email = emailContent
                    (it.mBinding as LoginEmailBinding).apply {
                        // Progress is shown and the continue button made unclickable before
                        // submitEmail, so repeated taps cannot resubmit while it runs; nothing in
                        // this class makes the button clickable again.
                        loginLoadingProgress.visibility = View.VISIBLE
                        btnContinue.isClickable = false
                    }
                    it.viewModel.submitEmail(emailContent)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            13 -> {
                // Delegates to a static handler on NotificationBookItem that receives the view;
                // this branch does not call the tracking helper itself, and neither do actions 15
                // and 16.
                NotificationBookItem.handleClick(target as NotificationBookItem, v)
            }
            14 -> {
                (target as NotificationTopItem).let {
                    // d is a nullable callback; when it is null the click is only tracked.
                    it.d?.invoke()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            15 -> {
                MineFragment.toSetting(target as MineFragment, v)
            }
            16 -> {
                PaymentDialogController.onPayClick(target as PaymentDialogController, v)
            }
            17 -> {
                (target as PaymentLogFragment).let {
                    it.mStateHelper.reset()
                    (it.viewModel.value as PaymentLogViewModel).let { viewModel ->
                        viewModel.repository.reset()
                        // Retry: the state helper and the view model's repository are reset before
                        // requestPaymentList is issued again with argument 0.
                        viewModel.requestPaymentList(0)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            18 -> {
                (target as ProfileFragment).let {
                    val context = it.requireContext()
                    // Opens ReadingPreferenceActivity from the fragment's context, then logs the
                    // same click twice: the event reading_pref_click on mFbLogger and
                    // logReadingPrefClick on mAnalytics.
                    context.startActivity(Intent(context, ReadingPreferenceActivity::class.java))
                    AnalyticsHolder.mFbLogger.logEvent("reading_pref_click")
                    AnalyticsHolder.mAnalytics.logReadingPrefClick()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            19 -> {
                (target as IssueReportDialog).let {
                    // RadioGroup reports -1 when nothing is checked, so any id of zero or below
                    // counts as no reason chosen. The hint toast appears and the dialog stays
                    // open.
                    if ((it.binding as IssueReportBinding).reasonGroup.checkedRadioButtonId <= 0) {
                        ToastUtil.show(it.requireContext(), it.getString(R.string.report_issue_empty_hint))
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    // The checked button id is looked up in reasonMap, and 1 is used when the id
                    // has no entry. The description goes through as typed, untrimmed and possibly
                    // empty. If onSubmit is null, the dialog is still dismissed.
                    it.onSubmit?.invoke(
                        it.reasonMap[(it.binding as IssueReportBinding).reasonGroup.checkedRadioButtonId]
                            ?: 1,
                        (it.binding as IssueReportBinding).descriptionInput.text.toString()
                    )
                    it.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            20 -> {
                (target as ReaderMoreDialog).let {
                    it.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            21 -> {
                (target as ReaderUnlockView).let {
                    // A null bookId is reported to reportUnlock as "0", but
                    // PayActivity.createIntent receives the raw, possibly null bookId together
                    // with true and the source "reader".
                    AnalyticsHolder.reportUnlock(it.bookId ?: "0")
                    it.context.startActivity(
                        PayActivity.createIntent(
                            it.context,
                            true,
                            it.bookId,
                            "reader"
                        )
                    )
                    // The pay view is logged twice: on mFbLogger with position set to unlock in
                    // the bundle, and through logViewPay("unlock") on mAnalytics.
                    AnalyticsHolder.mFbLogger.logEvent("view_pay", bundleOf("position" to "unlock"))
                    AnalyticsHolder.mAnalytics.logViewPay("unlock")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            22 -> {
                (target as CommentFloatFragment).let {
                    it.mStateHelper.reset()
                    // Retry: the state helper is reset before the fragment's view model refreshes.
                    it.getViewModel().refresh()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            23 -> {
                (target as ExitGetVouchersDialog).let {
                    // The success callback runs before dismiss; when it is null the dialog is only
                    // dismissed.
                    it.onSuccessCallback?.invoke()
                    it.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            24 -> {
                (target as RewardsFragment).let {
                    // Back goes through the activity's onBackPressed, so the activity's normal
                    // back handling applies rather than a direct finish.
                    it.requireActivity().onBackPressed()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            25 -> {
                (target as MissionCheckInItem).let {
                    // onCheckIn is nullable; with no callback the click is only tracked.
                    it.onCheckIn?.invoke()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            26 -> {
                (target as SettingsFragment).let {
                    // Opens a fixed privacy agreement page in ExternalWebActivity using the
                    // fragment's context.
                    ExternalWebActivity.NavigationLauncher.launch(
                        it.requireContext(),
                        "https://h5.reader-app.example/v1/h5/common/privacyAgreement.html"
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            27 -> {
                (target as AccountSettingFragment).let {
                    // The switch state sets the direction. When checked, the click calls
                    // unbindAccount("facebook"). When unchecked, it shows mLoadingDialog with the
                    // account_linking message and starts AUTH_TYPE_FACEBOOK authorization; nothing
                    // here hides that dialog.
                    if ((it.mBinding as AccountBindingBinding).facebookSwitch.isChecked) {
                        it.unbindAccount("facebook")
                    } else {
                        it.mLoadingDialog.message = it.getString(R.string.account_linking)
                        it.mLoadingDialog.show()
                        it.authManager.value.authorize(AuthType.AUTH_TYPE_FACEBOOK)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            28 -> {
                (target as ShareDialogFragment).let {
                    val link = it.link
                    // An empty link selects the image path. When imgUrl is non-empty,
                    // loadingDialog is shown and the bitmap load is handed to ShareImageTarget,
                    // and this branch does not dismiss either dialog on that path.
                    val flag = link.isEmpty()
                    if (flag) {
                        val postUrl = it.imgUrl
                        if (postUrl != null && postUrl.isNotEmpty()) {
                            val imgUrl = it.imgUrl!!
                            it.loadingDialog.show()
                            val request = ImageLoader
                                .with(it.requireContext())
                                .asBitmap()
                                .load(imgUrl)
                            request.into(ShareImageTarget(it))
                        } else {
                            it.dismiss()
                            val text = it.title
                            val builder = ShareLinkContent.Builder()
                            builder.setQuote(text)
                            builder.setContentUrl(Uri.parse(it.link))
                            val content = builder.build()
                            ShareDialog(it).show(content, ShareDialog.Mode.AUTOMATIC)
                        }
                    } else {
                        // With a non-empty link, this dialog is dismissed first. A
                        // ShareLinkContent quoting title, with link as its content URL, is then
                        // shown in AUTOMATIC mode, which lets the Facebook SDK choose the share
                        // interface.
                        it.dismiss()
                        val text = it.title
                        val builder = ShareLinkContent.Builder()
                        builder.setQuote(text)
                        builder.setContentUrl(Uri.parse(it.link))
                        val content = builder.build()
                        ShareDialog(it).show(content, ShareDialog.Mode.AUTOMATIC)
                        val uri = Uri.parse(it.link)
                        if (uri.path.toString() == "//v1/h5/enjoy/story_share_write.html") {
                            uri.getQueryParameter("author_user_id")
                            AnalyticsTracker.sensorsDataAPI
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                (target as BatchSubscribeLogFragment).let {
                    // Reached by every actionId not matched above. It repeats action 17's retry on
                    // a BatchSubscribeLogFragment, resetting the state helper and repository
                    // before requestLog(0).
                    it.mStateHelper.reset()
                    (it.viewModel.value as BatchSubscribeLogViewModel).let { viewModel ->
                        viewModel.repository.reset()
                        viewModel.requestLog(0)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
