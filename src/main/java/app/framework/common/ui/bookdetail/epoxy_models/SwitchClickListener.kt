/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The method number
 * picks a branch, and target is cast to the type that branch expects before its callbacks, view
 * model or views are touched. Most branches do their screen's action and then report the click to
 * the Sensors auto-tracker. Branches 5, 12, 13 and 24 instead hand the view to a method on the
 * target and do no tracking here. Any number outside 0 to 28 falls to the last branch, which
 * treats target as an ExternalWebFragment. A target whose type does not match its number throws
 * ClassCastException on the first click.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import app.bookstore.model.position
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.app.ActivityCompat
import app.framework.common.ui.bookdetail.index.BookIndexFragment
import app.framework.common.ui.comment.dialog.CommentReportDialog
import app.framework.common.ui.download.manage.ChapterDownloadManageFragment
import app.framework.common.ui.genre.more.GenreMoreFragment
import app.framework.common.ui.help.FeedBackActivity
import app.framework.common.ui.home.epoxy_models.BookListLiteItem
import app.framework.common.ui.home.more.BookMoreListItem
import app.framework.common.ui.home.recommend.SubRecommendFragment
import app.framework.common.ui.library.dialog.LibraryDeleteDialog
import app.framework.common.ui.login.LoginFragment
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.ranking.epoxy_models.BookRankingTitleItem
import app.framework.common.ui.reader.BatchSubscribeFragment
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.ReaderMoreDialog
import app.framework.common.ui.reader.end.epoxy_model.EndBookStatusItem
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.reader_group.dialog.CloseBannerAdDialog
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderPaymentSkuDialogItem
import app.framework.common.ui.reading_preference.ReadingPreferenceFragment
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.result.SearchResultFragment
import app.framework.common.ui.settings.CommonTwoDialog
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailFragment
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import app.framework.common.ui.web.ExternalWebFragment
import app.binding.DialogCheckBinding
import app.binding.ReaderBinding2
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.trackBookSubscribe
import group.deny.app.analytics.trackSubscribe
import group.deny.app.analytics.trackUnlock
import group.deny.snsauth.AuthType
import util.ToastUtil

/**
 * Shared click listener; [method] selects which screen's click handling runs on [target].
 */
class SwitchClickListener(
    val target: Any,
    val method: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (method) {
            0 -> {
                val item = target as DetailCopyRightItem
                // The listener is optional, so when it is null the click is only tracked.
                item.listener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                val fragment = target as BookIndexFragment
                // Reloads the index by calling load(true) on the fragment's view model.
                fragment.viewModel().load(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                val dialog = target as CommentReportDialog
                // RadioGroup reports -1 when no option is checked, so any id of zero or less shows
                // the hint toast and keeps the dialog open for another try.
                if (dialog.mBinding.reportTypes.checkedRadioButtonId <= 0) {
                    ToastUtil.show(dialog.requireContext(), dialog.getString(R.string.report_issue_empty_hint))
                } else {
                    // Falls back to reason code 100 when the checked option has no mapping
                    dialog.listener?.invoke(dialog.reasonMap[dialog.mBinding.reportTypes.checkedRadioButtonId] ?: 100)
                    // Dismisses only after the listener has received the reason code, so the
                    // dialog is never closed without a choice.
                    dialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            3 -> {
                val fragment = target as ChapterDownloadManageFragment
                // If the fragment is no longer attached, activity is null and the click does
                // nothing but track.
                fragment.activity?.onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            4 -> {
                val fragment = target as GenreMoreFragment
                fragment.viewModel().retry()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // FeedBackActivity handles this click itself, and no tracking call is made here.
            5 -> FeedBackActivity.handleClick(target as FeedBackActivity, v)
            6 -> {
                val item = target as BookListLiteItem
                // Passes the book, its recommend data, the recommend's position and the sensor
                // data, in the order the listener expects.
                item.listener?.invoke(item.book, item.recommend, item.recommend.position, item.sensorData)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            7 -> {
                val item = target as BookMoreListItem
                item.listener?.invoke(item.book, item.sensorData)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            8 -> {
                val fragment = target as SubRecommendFragment
                // requireActivity throws if the fragment is detached, so this click relies on the
                // fragment still being attached.
                ActivityCompat.finishAfterTransition(fragment.requireActivity())
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            9 -> {
                val dialog = target as LibraryDeleteDialog
                // binding!! throws once the dialog's binding is null, so this branch relies on the
                // dialog's view still existing.
                val binding = dialog.binding!! as DialogCheckBinding
                // Writes the opposite of the current state, so two clicks return the sync switch
                // to where it started.
                binding.switchSync.isChecked = !(dialog.binding!! as DialogCheckBinding).switchSync.isChecked
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            10 -> {
                val fragment = target as LoginFragment
                // The loading dialog gets its signing-in message and is shown before the Google
                // login starts, so it is already visible while the login runs.
                fragment.mLoadingDialog.message = fragment.getString(R.string.sign_in_signing)
                fragment.mLoadingDialog.show()
                fragment.authManager.value.login(AuthType.AUTH_TYPE_GOOGLE)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            11 -> {
                val fragment = target as ProfileFragment
                fragment.activity?.onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            12 -> BookRankingTitleItem.onRightClick(target as BookRankingTitleItem, v)
            13 -> BatchSubscribeFragment.onUnlockClick(target as BatchSubscribeFragment, v)
            14 -> {
                val fragment = target as ReaderFragment
                // At position 0 there is no earlier catalog row, so nothing scrolls. For example,
                // currentPosition 5 scrolls row 4 to the top with no offset over 200 ms.
                if (fragment.currentPosition > 0) {
                    val binding = fragment.binding!! as ReaderBinding2
                    binding.readerCatalog.smoothScrollToPositionFromTop(fragment.currentPosition - 1, 0, 200)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            15 -> {
                val dialog = target as ReaderMoreDialog
                // Runs the listener before dismissing, so the action fires even though the dialog
                // closes right after.
                dialog.listener?.invoke()
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            16 -> {
                val item = target as EndBookStatusItem
                item.listener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            17 -> {
                val fragment = target as WelvaNoFragment
                // Starts the subscription, then records it three ways with the book id as a
                // string. If there is no current chapter, the chapter id becomes the string
                // "null".
                fragment.mViewModel.subscribe()
                val bookId = fragment.bookId.toString()
                AnalyticsHolder.trackBookSubscribe(bookId)
                AnalyticsHolder.mAnalytics.trackSubscribe()
                AnalyticsTracker.trackUnlock(
                    fragment.bookId.toString(),
                    fragment.mViewModel.currentChapter()?.id.toString(),
                    true,
                    "2"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            18 -> {
                val dialog = target as CloseBannerAdDialog
                // While canClose is false the dialog stays open and only a toast explains why, and
                // the close callback does not run.
                if (dialog.canClose) {
                    dialog.onCloseClick?.invoke()
                    dialog.dismiss()
                } else {
                    ToastUtil.show(dialog.requireContext(), dialog.getString(R.string.close_banner_ad_error_text))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            19 -> {
                val item = target as ReaderPaymentSkuDialogItem
                // Hands the item's own sku to the listener, so each SKU row reports itself.
                item.listener?.invoke(item.sku)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            20 -> {
                val fragment = target as ReadingPreferenceFragment
                // Saves the chosen reading preference through the fragment's view model.
                fragment.viewModel.savePreference()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            21 -> {
                val fragment = target as SearchResultFragment
                val activity = fragment.requireActivity()
                // Going back to search needs the SearchActivity host, and under any other activity
                // the click is only tracked.
                if (activity is SearchActivity) {
                    activity.backToSearch()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            22 -> {
                val dialog = target as CommonTwoDialog
                // Runs the positive action before dismissing, and a null action just closes the
                // dialog.
                dialog.positiveAction?.invoke()
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            23 -> {
                val fragment = target as SettingsFragment
                // Logs the account out through the settings view model.
                fragment.viewModel().account().logout()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The fragment handles this click itself, and no tracking call is made here.
            24 -> (target as BindEmailOrForgotPwdFragment).onSetPwdClick(v)
            25 -> {
                val fragment = target as ChangeEmailFragment
                // Clears the email field in place, and a null text leaves it unchanged.
                fragment.binding.emailText.text?.clear()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            26 -> {
                val fragment = target as ResetPwdFragment
                // Compares against the shared masking instance. When the field is masked it is
                // switched to plain text and the show icon, otherwise it is masked again with the
                // hide icon.
                if (fragment.mSetPwdRoot.passwordInput.transformationMethod == PasswordTransformationMethod.getInstance()) {
                    fragment.mSetPwdRoot.passwordInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    val input = fragment.mSetPwdRoot.passwordInput
                    // Puts the cursor back at the end of the text after the swap, so an
                    // 8-character password leaves the cursor at 8.
                    input.setSelection(input.text.toString().length)
                    fragment.mSetPwdRoot.passwordToggle.setImageResource(R.drawable.ic_email_input_show_pwd)
                } else {
                    fragment.mSetPwdRoot.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                    val input = fragment.mSetPwdRoot.passwordInput
                    // Same cursor step for the masking direction, so typing continues at the end.
                    input.setSelection(input.text.toString().length)
                    fragment.mSetPwdRoot.passwordToggle.setImageResource(R.drawable.ic_email_input_hide_pwd)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            27 -> {
                val fragment = target as BatchSubscribeLogFragment
                fragment.activity?.onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            28 -> {
                val fragment = target as SubscribeRecordFragment
                // Shows the loading state first, so the screen does not sit empty while the
                // request runs.
                fragment.mStateHelper.showLoading()
                val viewModel = fragment.mViewModel
                // Drops pending requests so an older response cannot arrive after the new one and
                // overwrite it.
                viewModel.disposables.clear()
                // The rows shown go first: the error may follow a failed page, whose rows would stay.
                fragment.mAdapter.setNewData(null)
                // Requests the cost records again, starting from 0.
                viewModel.requestCostBook(0)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                // Every unmatched method number lands here and closes the hosting activity, if one
                // is attached.
                val fragment = target as ExternalWebFragment
                fragment.activity?.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
