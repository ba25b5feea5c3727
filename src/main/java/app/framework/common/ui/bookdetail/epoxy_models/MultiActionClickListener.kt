/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each instance pairs
 * a target object with an integer code, and onClick casts the target to the type that code
 * expects, then runs that screen's action. Codes 0 to 26 each name one target type, and any other
 * code, negative ones included, is treated as a DialogType6. Most branches finish by reporting the
 * click to SensorsDataAutoTrackHelper. The branches that hand the click to a method on the target,
 * and the early return in code 23, make no tracking call here. Nothing is kept between clicks
 * beyond the two constructor values.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import app.framework.common.ui.bookdetail.findCatalogPosition
import app.framework.common.ui.bookdetail.readerCatalog
import app.framework.common.ui.reader.dialog.comment.getCommentsViewModel
import app.framework.common.ui.reader.dialog.comment.refresh
import app.bookstore.model.sensorPosition
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat

import app.framework.common.ui.comment.CommentFragment
import app.framework.common.ui.discover.DiscoverFragment
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.gift.giftwall.GiftWallFragment
import app.framework.common.ui.help.FeedBackActivity
import app.framework.common.ui.home.epoxy_models.BookListItem
import app.framework.common.ui.home.tag.TagBookListFragment
import app.framework.common.ui.language.dialog.LanguageSelectDialog
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.login.LoginFragment
import app.framework.common.ui.message.NotificationActiveItem
import app.framework.common.ui.payment.dialog.PaymentDialogFragment
import app.framework.common.ui.payment.epoxy_models.PaymentFuelBagSkuItem
import app.framework.common.ui.reader.BatchSubscribeFragment
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.ReaderMoreDialog
import app.framework.common.ui.reader.ReaderSettingView
import app.framework.common.ui.reader.dialog.comment.CommentsListDialog
import app.framework.common.ui.reader.end.epoxy_model.EndBookRecommendTopItem
import app.framework.common.ui.reading_preference.ReadingPreferenceFragment
import app.framework.common.ui.search.result.SearchResultFragment
import app.framework.common.ui.settings.CommonTwoDialog
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailFragment
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import app.framework.common.view.actiondialog.DialogSixItem
import app.framework.common.view.actiondialog.DialogType6

import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import group.deny.snsauth.AuthType

/**
 * Click listener shared by several screens; [clickType] selects which action runs on [target].
 */
class MultiActionClickListener(
    val target: Any,
    val clickType: Int,
) : View.OnClickListener {

    /**
     * The cast in each branch throws ClassCastException if target is not the type that clickType
     * expects, so whoever builds the listener must keep the pair consistent. For example,
     * clickType 2 with a CommentFragment fails before any dialog is shown.
     */
    override fun onClick(view: View) {
        when (clickType) {
            0 -> {
                val realTarget = target as DetailCommentItem
                // With no listener set the invoke is skipped, but the click is still tracked
                // below.
                realTarget.listener?.invoke(view, realTarget.comment, realTarget.index)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            1 -> {
                val realTarget = target as CommentFragment
                realTarget.requireActivity().let {
                    // ActivityCompat.finishAfterTransition plays the activity's exit transition
                    // where the platform supports it and otherwise just finishes. Case 4 does the
                    // same, while cases 7 and 19 call finish directly.
                    ActivityCompat.finishAfterTransition(it)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            2 -> {
                val realTarget = target as DiscoverFragment
                val dialog = LanguageSelectDialog()
                // The dialog is shown through the fragment's childFragmentManager, so it belongs
                // to that fragment, under the tag LanguageSelectDialog.
                dialog.show(
                    realTarget.childFragmentManager,
                    "LanguageSelectDialog"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            3 -> {
                val realTarget = target as UserFeedBackFragment
                // The state helper is reset before the view model's refresh(0) starts the reload.
                // Case 17 keeps the same order, calling refresh without an argument.
                realTarget.mStateHelper.reset()
                realTarget.viewModel.refresh(0)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            4 -> {
                val realTarget = target as GiftWallFragment
                realTarget.requireActivity().let {
                    ActivityCompat.finishAfterTransition(it)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            5 -> {
                // Handled wholly by FeedBackActivity.handleClick, and this branch makes no
                // tracking call of its own; cases 10, 13 and 24 work the same way.
                FeedBackActivity.handleClick(target as FeedBackActivity, view)
            }
            6 -> {
                val realTarget = target as BookListItem
                // The listener gets the book, the recommend object, the position read from
                // recommend.sensorPosition, and sensorData. With a null listener the click only
                // gets tracked.
                realTarget.listener?.invoke(
                    realTarget.book,
                    realTarget.recommend,
                    realTarget.recommend.sensorPosition,
                    realTarget.sensorData
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            7 -> {
                val realTarget = target as TagBookListFragment
                realTarget.requireActivity().let {
                    it.finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            8 -> {
                val realTarget = target as LibraryBookInfoDialog
                // onRemove runs only when an entry is set; the dialog is dismissed either way.
                realTarget.entry?.let {
                    realTarget.onRemove(it)
                }
                realTarget.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            9 -> {
                val realTarget = target as LoginFragment

                // The message is set before show(), so the dialog opens with the signing-in text.
                // Then the login for AuthType.AUTH_TYPE_LINE is started through authManager.value.
                realTarget.mLoadingDialog.message = realTarget.getString(R.string.sign_in_signing)
                realTarget.mLoadingDialog.show()
                realTarget.authManager.value.login(AuthType.AUTH_TYPE_LINE)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            10 -> {
                NotificationActiveItem.onShowMoreClick(target as NotificationActiveItem, view)
            }
            11 -> {
                val realTarget = target as PaymentDialogFragment
                realTarget.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            12 -> {
                val realTarget = target as PaymentFuelBagSkuItem
                // Delegates to the item's own View.OnClickListener, passing the same view.
                realTarget.listener?.onClick(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            13 -> {
                BatchSubscribeFragment.showDedicatedTips(target as BatchSubscribeFragment, view)
            }
            14 -> {
                val realTarget = target as ReaderFragment
                // Looks up the catalog position of the current chapter's id and selects that row
                // in readerCatalog, then sets needsUpdate. binding!! throws if the fragment's
                // binding is null, so this needs the view to exist.
                val chapterId = realTarget.mViewModel.currentChapter().chapterId
                val chapterIndex = realTarget.findCatalogPosition(chapterId)
                realTarget.binding!!.readerCatalog.setSelection(chapterIndex)
                realTarget.needsUpdate = true
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            15 -> {
                val realTarget = target as ReaderMoreDialog
                // The callback runs before dismiss(), the same order as case 21; the else branch
                // dismisses first.
                realTarget.onClick?.invoke()
                realTarget.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            16 -> {
                val realTarget = target as ReaderSettingView
                // Forwards to the menu listener's comments handler, if a listener is set.
                realTarget.menuListener?.onCommentsClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            17 -> {
                val realTarget = target as CommentsListDialog
                realTarget.mStateHelper.reset()
                realTarget.getCommentsViewModel().refresh()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            18 -> {
                val realTarget = target as EndBookRecommendTopItem
                // listener is force-unwrapped, so it must be set before this item can be clicked;
                // a null listener throws NullPointerException.
                realTarget.listener!!.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            19 -> {
                val realTarget = target as ReadingPreferenceFragment
                realTarget.requireActivity().let {
                    it.finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            20 -> {
                val realTarget = target as SearchResultFragment
                // The filter layout is attached on first use. On the first click it has no parent
                // and is added to the activity's android.R.id.content frame with LayoutParams(-1,
                // -1), which is MATCH_PARENT in both directions.
                val currentFilterLayout = realTarget.filterLayout.value
                if (currentFilterLayout.parent == null) {
                    val decorView = realTarget.requireActivity().window.decorView
                    val contentFrame =
                        (decorView as ViewGroup).findViewById<ViewGroup>(android.R.id.content) as FrameLayout
                    contentFrame.addView(
                        realTarget.filterLayout.value,
                        FrameLayout.LayoutParams(-1, -1)
                    )
                } else {
                    // Later clicks find it already attached, so it is made visible again and
                    // syncTempFilters is called on it.
                    realTarget.filterLayout.value.visibility = View.VISIBLE
                    realTarget.filterLayout.value.syncTempFilters()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            21 -> {
                val realTarget = target as CommonTwoDialog
                realTarget.positiveAction?.invoke()
                realTarget.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            22 -> {
                val realTarget = target as BindEmailOrForgotPwdFragment
                // Compares against the shared PasswordTransformationMethod instance. Masked text
                // becomes plain through HideReturnsTransformationMethod and gets the show icon.
                // Any other method, null included, switches back to masking with the hide icon.
                if (realTarget.pwdRoot.passwordInput.transformationMethod == PasswordTransformationMethod.getInstance()) {
                    realTarget.pwdRoot.passwordInput.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    // Puts the cursor after the last character, e.g. at 8 for an eight-character
                    // password.
                    realTarget.pwdRoot.passwordInput.setSelection(realTarget.pwdRoot.passwordInput.text.toString().length)
                    realTarget.pwdRoot.passwordToggle.setImageResource(R.drawable.ic_email_input_show_pwd)
                } else {
                    realTarget.pwdRoot.passwordInput.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    realTarget.pwdRoot.passwordInput.setSelection(realTarget.pwdRoot.passwordInput.text.toString().length)
                    realTarget.pwdRoot.passwordToggle.setImageResource(R.drawable.ic_email_input_hide_pwd)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            23 -> {
                val realTarget = target as ChangeEmailFragment
                // No code was asked for yet (the new email is set by "Send code"): nothing to send again.
                if (realTarget.newEmail.isEmpty()) return
                // The code request and the countdown start together, so the timer runs from the
                // new request. An empty newEmail returns above before either, and before tracking.
                realTarget.viewModel.sendCode(realTarget.newEmail, realTarget.codeType)
                realTarget.countDownTimer.start()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            24 -> {
                (target as ResetPwdFragment).onSetPwdClick(view)
            }
            25 -> {
                val realTarget = target as SubscribeRecordFragment
                // Uses the activity's back handling; when activity is null the ?. call skips it.
                realTarget.activity?.onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            26 -> {
                val realTarget = target as DialogSixItem
                // The listener receives the view, the item's book and its sensorData.
                realTarget.listener?.invoke(view, realTarget.book, realTarget.sensorData)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                // Reached for every clickType outside 0 to 26. The dialog is dismissed before its
                // listener is called with the view.
                val realTarget = target as DialogType6
                realTarget.dismiss()
                realTarget.listener?.onClick(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
