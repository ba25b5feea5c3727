/*
 * Routes clicks from many screens through a single View.OnClickListener. Each instance holds a
 * target object and an integer kind. onClick casts target to the type that kind expects and runs
 * that screen's action, such as going back, dismissing a dialog, retrying a load, launching an
 * activity or validating typed email. Kinds 0 to 25 each have their own branch, and every other
 * value is treated as an ActionDialog click. After the chosen branch finishes, the click is
 * reported to the Sensors auto-track helper.
 */
package app.framework.common.ui.activitycenter

import group.deny.app.analytics.trackActionClick
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.framework.common.ui.settings.email.isValidEmail
import androidx.core.app.ActivityCompat
import app.framework.common.ui.bookdetail.epoxy_models.DetailTagItem
import app.framework.common.ui.dialog.NormalDialog
import app.framework.common.ui.download.ChapterDownloadFragment
import app.framework.common.ui.genre.more.GenreMoreFragment
import app.framework.common.ui.history.HistoryDialog
import app.framework.common.ui.home.more.HomeMoreFragment
import app.framework.common.ui.library.LibraryShowTask
import app.framework.common.ui.library.dialog.RecommendDialogSixItem
import app.framework.common.ui.login.email.LoginEmailFragment
import app.framework.common.ui.message.NotificationBookItem
import app.framework.common.ui.message.NotificationItem
import app.framework.common.ui.mine.AppStoreDialog
import app.framework.common.ui.profile.ProfileFragment
import app.framework.common.ui.reader.dialog.comment.CommentFloatFragment
import app.framework.common.ui.reader.dialog.end.RateDialog
import app.framework.common.ui.reader.end.EndFragment
import app.framework.common.ui.reader.exit.ExitGetVouchersDialog
import app.framework.common.ui.reader_group.dialog.ViewAllDialog
import app.framework.common.ui.reader_group.sameauthor.SameAuthorFragment
import app.framework.common.ui.reader_group.sameauthor.SameAuthorViewModel
import app.framework.common.ui.rewards.RewardsFragment
import app.framework.common.ui.search.hint.SearchHintFragment
import app.framework.common.ui.settings.SettingsFragment
import app.framework.common.ui.settings.account.AccountSettingFragment
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdActivity
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailActivity
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment
import app.framework.common.ui.web.Action
import app.framework.common.ui.web.ExternalWebActivity
import app.framework.common.ui.web.MenuDialog
import app.framework.common.view.actiondialog.ActionDialog
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.binding.CheckableBinding
import app.binding.LoginEmailBinding
import app.binding.SameAuthorBinding
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.util.AppStoreUtil
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import util.ToastUtil

/** Shared click listener; [kind] selects which screen's handler runs on [target]. */
class TypedClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * The caller must pair kind with a target of the matching runtime type. A mismatched pair
     * throws ClassCastException inside the branch, so the tracking call at the end is never
     * reached.
     */
    override fun onClick(v: View) {
        // Each kind is compared against the integer literals in order; negative or unlisted values
        // fall to the else branch.
        when (kind) {
            0 -> {
                (target as ActivityCenterFragment).activity?.onBackPressed()
            }

            1 -> {
                // Passes the item and the clicked view to DetailTagItem.onTagClick.
                DetailTagItem.onTagClick(target as DetailTagItem, v)
            }

            2 -> {
                val dialog = target as NormalDialog
                // The positive listener runs before dismiss, so it executes while the dialog is
                // still showing.
                dialog.positiveListener.invoke()
                dialog.dismiss()
            }

            3 -> {
                (target as ChapterDownloadFragment).activity?.onBackPressed()
            }

            4 -> {
                val fragment = target as GenreMoreFragment
                // The same filter layout instance is reused across clicks. The first click
                // attaches it, and later clicks only make it visible again.
                val filterLayout = fragment.filterLayout.value
                // A null parent means the layout has not been attached yet. Calling addView on a
                // view that already has a parent throws IllegalStateException, hence this check.
                if (filterLayout.parent == null) {
                    fragment.requireActivity().window.decorView.let {
                        it as ViewGroup
                        val view = it.findViewById<FrameLayout>(android.R.id.content)
                        view.addView(filterLayout)
                    }
                } else {
                    // Reopen with the last applied filter choices
                    filterLayout.visibility = View.VISIBLE
                    // Overwriting the pending values discards choices left unapplied from the
                    // previous opening.
                    filterLayout.pendingFirst = filterLayout.appliedFirst
                    filterLayout.pendingSecond = filterLayout.appliedSecond
                    filterLayout.pendingThird = filterLayout.appliedThird
                }
            }

            5 -> {
                val dialog = target as HistoryDialog
                // The checkbox state is reported before dismissal. A null binding throws at the !!
                // assertion.
                dialog.onCheckedListener?.onCheckedChanged((dialog.binding!! as CheckableBinding).checkBox.isChecked)
                dialog.dismiss()
            }

            6 -> {
                // finishAfterTransition lets a return transition play where the platform supports
                // it, and otherwise just finishes the activity.
                ActivityCompat.finishAfterTransition((target as HomeMoreFragment).requireActivity())
            }

            7 -> {
                val recommendDialogSixItem = target as RecommendDialogSixItem
                // If no callback is set, the click does nothing beyond tracking.
                recommendDialogSixItem.callback?.invoke(
                    v, recommendDialogSixItem.book, recommendDialogSixItem.recommend, recommendDialogSixItem.sensorData
                )
            }

            // Clears the email field of the login screen; a null binding throws at !!.
            8 -> {
                ((target as LoginEmailFragment).binding!! as LoginEmailBinding).editEmail.text?.clear()
            }

            9 -> {
                val notificationBookItem = target as NotificationBookItem
                // The item's message and the clicked view go to the listener; a null listener
                // makes this a no-op.
                notificationBookItem.actionListener?.invoke(notificationBookItem.message, v)
            }

            10 -> {
                val notificationBookItem = target as NotificationItem
                // Same forwarding as kind 9, for a NotificationItem.
                notificationBookItem.actionListener?.invoke(notificationBookItem.message, v)
            }

            11 -> {
                val appStoreDialog = target as AppStoreDialog
                // Opens the store listing for this app's own package name, then closes the dialog.
                AppStoreUtil.openStore(
                    appStoreDialog.requireContext(), appStoreDialog.requireContext().packageName, "com.android.vending"
                )
                appStoreDialog.dismiss()
            }

            12 -> {
                val fragment = target as ProfileFragment
                // Runtime permissions exist only from API 23. Below that they are granted at
                // install, so the granted path runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (fragment.hasStoragePermission()) {
                        fragment.onPermissionGranted()
                    } else {
                        // Only the first entry of permissions is launched. An empty list would
                        // throw ArrayIndexOutOfBoundsException.
                        fragment.permissionLauncher.launch(fragment.permissions.toTypedArray()[0])
                    }
                } else {
                    fragment.onPermissionGranted()
                }
            }

            13 -> {
                (target as CommentFloatFragment).dismiss()
            }

            14 -> {
                val dialog = target as RateDialog
                // Clears the chosen score before the dialog is dismissed.
                dialog.mBinding.scoreView.reset()
                dialog.dismiss()
            }

            15 -> {
                val fragment = target as EndFragment
                // Triggers a reload through the view model and switches the state helper to its
                // loading display.
                fragment.viewModel.retry()
                fragment.mStateHelper.showLoading()
            }

            16 -> {
                val dialog = target as ExitGetVouchersDialog
                dialog.onCancelCallback?.invoke()
                dialog.dismiss()
            }

            17 -> {
                (target as ViewAllDialog).dismiss()
            }

            18 -> {
                // Refreshes the view model and resets the state view to its retry state; a null
                // binding throws at !!.
                val fragment = target as SameAuthorFragment
                (fragment.viewModel.value as SameAuthorViewModel).refresh()
                (fragment.binding!! as SameAuthorBinding).stateView.retry()
            }

            19 -> {
                val fragment = target as RewardsFragment
                // Loading is shown before the mission page request starts.
                fragment.mStateHelper.showLoading()
                fragment.viewModel.requestMissionPage()
            }

            20 -> {
                val fragment = target as SearchHintFragment
                val model = fragment.getViewModel()
                // LibraryShowTask runs on the io scheduler; the result and the disposable are not
                // kept.
                Completable.fromAction(LibraryShowTask(model, 1)).subscribeOn(Schedulers.io()).subscribe()
            }

            21 -> {
                val settingsFragment = target as SettingsFragment
                // Opens a fixed web page in ExternalWebActivity.
                ExternalWebActivity.NavigationLauncher.launch(
                    settingsFragment.requireContext(), "https://h5.reader.example/v1/h5/common/termsService.html"
                )
            }

            22 -> {
                val fragment = target as AccountSettingFragment
                val user = fragment.mUser
                // Both conditions must hold. A user flagged as bound but with an empty email still
                // goes to the bind flow.
                val isBindEmail = user.isEmailBound && user.email.isNotEmpty()
                if (isBindEmail) {
                    fragment.requireContext().apply {
                        startActivity(Intent(this, ChangeEmailActivity::class.java))
                    }
                } else {
                    fragment.requireContext().apply {
                        startActivity(Intent(this, BindEmailOrForgotPwdActivity::class.java).apply {
                            // Passes "bind" under the code-type key for
                            // BindEmailOrForgotPwdActivity to read.
                            putExtra("type_key_code_type", "bind")
                        })
                    }
                }
            }

            23 -> {
                val fragment = target as BindEmailOrForgotPwdFragment
                // Null text becomes "", which is then checked like any other input.
                val email = fragment.mInputEmailRoot.editEmail.text?.toString() ?: ""
                if (!email.trim().isValidEmail()) {
                    fragment.mInputEmailRoot.emailContainer.setBackgroundResource(R.drawable.bg_email_edit_error)
                    ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.email_bind_email_invalid))
                } else {
                    fragment.email = email.trim()
                    fragment.mInputEmailRoot.emailLoadingProgress.visibility = View.VISIBLE
                    fragment.mInputEmailRoot.sendStatus.setText(fragment.getString(R.string.email_sending_code))
                    // The send button stays unclickable after the request starts; nothing in this
                    // branch makes it clickable again.
                    fragment.mInputEmailRoot.sendCodeButton.isClickable = false
                    fragment.viewModel.sendEmailCode(fragment.email, fragment.codeType)
                }
            }

            24 -> {
                val fragment = target as ResetPwdFragment
                val email = fragment.mInputEmailRoot.editEmail.text?.toString() ?: ""
                if (email.trim() != fragment.email) {
                    ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.email_enter_email_incorrect))
                } else {
                    fragment.mInputEmailRoot.emailLoadingProgress.visibility = View.VISIBLE
                    fragment.mInputEmailRoot.nextButton.isClickable = false
                    fragment.mInputEmailRoot.sendCodeText.setText(fragment.getString(R.string.email_sending_code))
                    // The code is sent to the stored email, which equals the trimmed input at this
                    // point.
                    fragment.mViewModel.sendCode(fragment.email, fragment.type)
                }
            }

            25 -> {
                val menuDialog = target as MenuDialog
                // Reports Refresh to the owner's handler before closing the menu.
                menuDialog.onActionClick?.invoke(Action.Refresh)
                menuDialog.dismiss()
            }

            else -> {
                // Handles every kind outside 0 to 25.
                val actionDialog = target as ActionDialog
                actionDialog.handleClick(v)
                actionDialog.data.also {
                    // Logs the clicked action's id as a string, along with its title, category and
                    // label.
                    AnalyticsTracker.trackActionClick(it.id.toString(), "2", it.title, it.category, it.label)
                }
            }
        }
        // Runs after whichever branch completed normally, so every successful click is reported
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
