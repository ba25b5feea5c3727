/*
 * Routes one shared View.OnClickListener to many screens by an integer kind: onClick casts target
 * to the type that kind selects and runs that screen's click action, such as closing a dialog,
 * finishing an activity with its transition or invoking a stored callback. Most branches then
 * report the click through SensorsDataAutoTrackHelper.trackViewOnClick after the action, but
 * branches 6, 17, 19, 21 and the else branch do not. The kind given at construction must match the
 * real type of target, because each branch uses an unchecked cast and a mismatch throws
 * ClassCastException on the first click.
 */
package app.framework.common.ui.bookdetail

import app.bookstore.model.recommendId
import android.view.View
import app.framework.common.ui.settings.email.isValidEmail
import app.framework.common.ui.settings.email.normalizedEmail
import androidx.core.app.ActivityCompat
import app.framework.common.ui.dialog.AppUpdateDialog
import app.framework.common.ui.history.HistoryDialog
import app.framework.common.ui.home.epoxy_models.BookListSmallItem
import app.framework.common.ui.library.dialog.LibraryDeleteDialog
import app.framework.common.ui.login.LoginFragment
import app.framework.common.ui.payment.epoxy_models.PaymentSkuDialogItem
import app.framework.common.ui.payment.premium.PremiumListFragment
import app.framework.common.ui.ranking.RankingFragment
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.reader_group.dialog.CloseBannerAdDialog
import app.framework.common.ui.rewards.epoxy.MissionAdItem
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.result.SearchResultFragment
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailFragment
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment
import app.framework.common.view.actiondialog.ActionDialog
import com.google.android.material.textfield.TextInputLayout
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tapjoy.Tapjoy
import group.deny.highlight.HighlightImpl
import util.ToastUtil

/**
 * Both the object acted on and the branch number are fixed at construction, so each instance
 * serves one action on one target.
 */
class TaggedClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * Any kind outside 0 to 21 falls to the else branch, which treats target as a HighlightImpl.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // BookDetailFragment
                val fragment = target as BookDetailFragment
                with(BookDetailFragment.Companion) {
                    // On API 21 and above this plays the activity's exit transition before
                    // finishing, and on older versions it simply finishes.
                    ActivityCompat.finishAfterTransition(fragment.requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            1 -> {
                // BookInfringementReportDialog
                val dialog = target as BookInfringementReportDialog
                with(dialog) {
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            2 -> {
                // AppUpdateDialog
                val dialog = target as AppUpdateDialog
                with(AppUpdateDialog.Companion) {
                    // onUpdate runs on every click, but the dialog closes afterwards only when
                    // forceUpdate is true, so a non-forced update leaves it open.
                    dialog.onUpdate()
                    if (dialog.forceUpdate) {
                        dialog.dismiss()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            3 -> {
                // HistoryDialog
                val dialog = target as HistoryDialog
                with(HistoryDialog.Companion) {
                    with(dialog.binding.checkBox) {
                        // The code flips the current state rather than setting it, so repeated
                        // taps alternate the check box between checked and unchecked.
                        isChecked = !isChecked
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            4 -> {
                // BookListSmallItem
                val item = target as BookListSmallItem
                with(BookListSmallItem.Companion) {
                    // The listener is nullable, so with none set the click is only tracked. The
                    // recommend id is read from item.recommend through the recommendId extension
                    // and passed next to it.
                    item.listener?.invoke(item.book, item.recommend, item.recommend.recommendId, item.sensorData)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            5 -> {
                // LibraryDeleteDialog
                val dialog = target as LibraryDeleteDialog
                with(LibraryDeleteDialog.Companion) {
                    dialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            6 -> {
                // LoginFragment
                val fragment = target as LoginFragment
                // This branch hands the whole click to the fragment and records no tracking event
                // here.
                fragment.onLoginClick(v)
            }
            7 -> {
                // PaymentSkuDialogItem
                val item = target as PaymentSkuDialogItem
                with(PaymentSkuDialogItem.Companion) {
                    // The listener receives the item's position, so it can tell which SKU row was
                    // tapped.
                    item.listener?.invoke(item.position)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            8 -> {
                // PremiumListFragment
                val fragment = target as PremiumListFragment
                with(PremiumListFragment.Companion) {
                    ActivityCompat.finishAfterTransition(fragment.requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            9 -> {
                // RankingFragment
                val fragment = target as RankingFragment
                with(RankingFragment.Companion) {
                    ActivityCompat.finishAfterTransition(fragment.requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            10 -> {
                // CommentsListDialog
                val dialog = target as CommentsListDialog
                with(CommentsListDialog.Companion) {
                    dialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            11 -> {
                // ExitGetVouchersDialog
                val dialog = target as ExitGetVouchersDialog
                with(ExitGetVouchersDialog.Companion) {
                    // There are three outcomes. Without a Tapjoy connection only a failure toast
                    // shows. If offerwall content is both available and ready, it is shown at
                    // once. Otherwise a loading dialog appears and content is requested.
                    if (!Tapjoy.isConnected()) {
                        ToastUtil.showToast(dialog.requireContext(), dialog.getString(R.string.rewards_points_failed))
                    } else if (dialog.mOfferwallPlacement.isContentAvailable && dialog.mOfferwallPlacement.isContentReady) {
                        dialog.pendingShow = false
                        dialog.mOfferwallPlacement.showContent()
                    } else {
                        dialog.mLoadingDialog.show()
                        // In this code pendingShow is set true only here and false only in the
                        // ready branch, so it is true while a tap is waiting on requested content.
                        dialog.pendingShow = true
                        dialog.mOfferwallPlacement.requestContent()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            12 -> {
                // WelvaNoFragment
                val fragment = target as WelvaNoFragment
                with(WelvaNoFragment.Companion) {
                    with(fragment.binding.readerGuider.guideReaderRoot) {
                        // GONE rather than INVISIBLE, so the hidden reader guide no longer takes
                        // layout space.
                        visibility = View.GONE
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            13 -> {
                // CloseBannerAdDialog
                val dialog = target as CloseBannerAdDialog
                with(CloseBannerAdDialog.Companion) {
                    // The callback is nullable, and the dialog is dismissed whether or not a
                    // callback is set.
                    dialog.onWatchAdClick?.invoke()
                    dialog.dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            14 -> {
                // MissionAdItem
                val item = target as MissionAdItem
                run {
                    // Only ad types 1 and 2 forward the click. For any other type the tap is just
                    // tracked.
                    if (item.ad.type == 1 || item.ad.type == 2) {
                        item.adClickedListener?.invoke(item.ad)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            15 -> {
                // SearchResultFragment
                val fragment = target as SearchResultFragment
                run {
                    fragment.requireActivity().run {
                        // clearSearch runs only when the host is a SearchActivity. In any other
                        // host the click does nothing except get tracked.
                        if (this is SearchActivity) {
                            this.clearSearch()
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            16 -> {
                // SettingsFragment
                val fragment = target as SettingsFragment
                with(SettingsFragment.Companion) {
                    // activity is nullable here, so a click after the fragment has detached does
                    // nothing, where the requireActivity calls in other branches would throw.
                    fragment.activity?.onBackPressed()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            17 -> {
                // BindEmailOrForgotPwdFragment
                val fragment = target as BindEmailOrForgotPwdFragment
                fragment.onVerifyCodeClick(v)
            }
            18 -> {
                // ChangeEmailFragment
                val fragment = target as ChangeEmailFragment
                with(ChangeEmailFragment.Companion) {
                    with(fragment) {
                        // The typed current email must equal currentEmail, both trimmed and in lower
                        // case; otherwise nothing is sent and the current-email box gets the error
                        // background.
                        if (binding.inputEmail.text.toString().normalizedEmail() == currentEmail.normalizedEmail()) {
                            val newEmail: String = binding.emailText.text.toString().trim()
                            if (newEmail.trim().isValidEmail()) {
                                // A new address whose normalized form equals the current one's is
                                // rejected with a toast instead of being sent.
                                if (newEmail.normalizedEmail() == currentEmail.normalizedEmail()) {
                                    ToastUtil.showToast(requireContext(), getString(R.string.email_enter_same_new))
                                } else {
                                    // The trimmed address is stored in the fragment's newEmail
                                    // field, and sendCode is then passed that stored value.
                                    newEmail.trim().also { this.newEmail = it }
                                    binding.emailLoadingProgress.visibility = View.VISIBLE
                                    // Showing the progress bar and making the send button
                                    // unclickable block repeat sends; this branch never restores
                                    // either of them.
                                    binding.sendCodeButton.isClickable = false
                                    binding.sendCodeText.text = getString(R.string.email_sending_code)
                                    viewModel.sendCode(this.newEmail, codeType)
                                }
                            } else {
                                // An invalid format marks the new-email box as in error, not the
                                // current-email box.
                                binding.emailBox.setBackgroundResource(R.drawable.bg_email_edit_error)
                                ToastUtil.showToast(requireContext(), getString(R.string.email_bind_email_invalid))
                            }
                        } else {
                            ToastUtil.showToast(requireContext(), getString(R.string.email_enter_email_incorrect))
                            binding.inputEmailBox.setBackgroundResource(R.drawable.bg_email_edit_error)
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            19 -> {
                // ResetPwdFragment
                val fragment = target as ResetPwdFragment
                fragment.onSetPwdClick(v)
            }
            20 -> {
                // ActionDialog
                val dialog = target as ActionDialog
                // The dialog is dismissed before its listener runs, and the listener receives the
                // tapped view v.
                dialog.dismiss()
                dialog.listener?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            21 -> {
                // Clear-text end icon: empty the field and refresh the icon
                val clearButton = target as TextInputLayout
                // editText is null when the layout holds no EditText, and in that case the click
                // is ignored.
                val ed = clearButton.editText
                if (ed != null) {
                    ed.text?.clear()
                    // Refreshing the end icon's drawable state lets the icon match the now-empty
                    // field.
                    clearButton.refreshEndIconDrawableState()
                }
            }
            else -> {
                // HighlightImpl
                val impl = target as HighlightImpl
                // Checking isShowing first means a tap on a highlight that is already hidden does
                // nothing.
                if (impl.isShowing) {
                    impl.dismiss()
                }
            }
        }
    }
}
