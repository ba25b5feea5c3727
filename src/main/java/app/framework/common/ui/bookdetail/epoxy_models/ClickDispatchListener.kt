/*
 * Routes clicks from many screens and list items through one View.OnClickListener, where the
 * integer action chosen at construction decides which cast is applied to target and which handler
 * on it runs. Each branch assumes target has exactly the type that branch casts to, so a
 * mismatched action and target pairing throws ClassCastException on click. Most branches fall
 * through to the shared analytics tracking call at the end of onClick, while a few return early
 * and skip it.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

import app.framework.common.ui.bookdetail.index.BookIndexFragment
import app.framework.common.ui.comment.dialog.CommentReportDialog
import app.framework.common.ui.discover.DiscoverFragment
import app.framework.common.ui.gift.giftwall.GiftWallFragment
import app.framework.common.ui.help.FeedBackActivity
import app.framework.common.ui.home.epoxy_models.TopicStreamerItem
import app.framework.common.ui.home.recommend.SubRecommendFragment
import app.framework.common.ui.home.recommend.SubRecommendViewModel
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryRecommendDialog
import app.framework.common.ui.login.LoginFragment
import app.framework.common.ui.login.email.LoginEmailVerifyCodeFragment
import app.framework.common.ui.message.NotificationActiveItem
import app.framework.common.ui.payment.dialog.PaymentDialogFragment
import app.framework.common.ui.payment.dialog.PaymentDialogViewModel
import app.framework.common.ui.payment.dialog.channelId
import app.framework.common.ui.payment.epoxy_models.PaymentChannelItem
import app.framework.common.ui.ranking.epoxy_models.BookRankingNewItem
import app.framework.common.ui.reader.BatchSubscribeFragment
import app.framework.common.ui.reader.ReaderActionRunnable
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.ReaderSettingView
import app.framework.common.ui.reader.end.epoxy_model.EndBookGiftShareItem
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderPaymentChannelDialogItem
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.result.SearchResultFragment
import app.framework.common.ui.search.result.SearchResultItem
import app.framework.common.ui.settings.account.AccountSettingFragment
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.changeemail.ChangeEmailFragment
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment

import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import app.dispatch.DeferredActionRunnable
import app.framework.common.ui.bookdetail.mStateHelper
import group.deny.app.util.AppStoreUtil
import group.deny.snsauth.AuthType

import io.reactivex.disposables.Disposable

/**
 * Shared click listener; [action] selects which handler runs on [target].
 */
class ClickDispatchListener(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * Every click runs one branch of the when and then, unless that branch returned, reports the
     * view to SensorsDataAutoTrackHelper.
     */
    override fun onClick(view: View) {
        // Values 0 to 28 each pick a branch; any other value, negative ones included, falls into
        // the else branch and is treated as a ResetPwdFragment.
        when (action) {
            // Safe calls on the item listeners mean a click on an item with no listener set does
            // nothing here apart from the tracking call.
            0 -> (target as DetailCommentItem).listener?.invoke(
                view,
                target.comment,
                target.index
            )
            // Actions 1, 3 and 11 hand the click to a static helper and return, so the tracking
            // call at the end of onClick is not made for them.
            1 -> {
                BookIndexFragment.openLatestChapter(target as BookIndexFragment, view)
                return
            }
            2 -> (target as CommentReportDialog).dismiss()
            3 -> {
                DiscoverFragment.launchHotBooksActivity(target as DiscoverFragment, view)
                return
            }
            4 -> {
                (target as GiftWallFragment).tabController.select(0)
            }
            5 -> (target as FeedBackActivity).onBackPressed()
            6 -> {
                (target as TopicStreamerItem).listener?.invoke(
                    target.posId,
                    target.recommendBanner
                )
            }
            // The state helper is reset before the recommendation request is issued again, which
            // makes this branch act as a retry.
            7 -> {
                (target as SubRecommendFragment).mStateHelper.reset()
                (target.viewModel.value as SubRecommendViewModel).requestSubRecommend()
            }
            // The entry is moved only when it is non-null, but the dialog is dismissed in both
            // cases.
            8 -> {
                target as LibraryBookInfoDialog
                target.entry?.let {
                    target.onMoveInto(it)
                }
                target.dismiss()
            }
            9 -> {
                (target as LibraryRecommendDialog).dismiss()
            }
            // The loading dialog gets its sign-in message and is shown before the Facebook login
            // starts, so it is already visible while the login runs.
            10 -> {
                target as LoginFragment
                target.mLoadingDialog.message = target.getString(R.string.sign_in_signing)
                target.mLoadingDialog.show()
                target.authManager.value.login(AuthType.AUTH_TYPE_FACEBOOK)
            }
            11 -> {
                LoginEmailVerifyCodeFragment.handleClick(target as LoginEmailVerifyCodeFragment, view)
                return
            }
            12 -> (target as NotificationActiveItem).actionListener?.invoke(
                target.message,
                view
            )
            // Requests the payment channels again after the stored subscription is taken out of
            // the disposables container.
            13 -> {
                val model: PaymentDialogViewModel = (target as PaymentDialogFragment).viewModel
                // Drop the pending request before asking for the channels again
                model.channelsDisposable?.let { model.disposables.remove(it as Disposable) }
                model.requestPaymentChannels()
            }
            14 -> (target as PaymentChannelItem).listener?.invoke(
                target.paymentChannel.id
            )
            15 -> (target as BookRankingNewItem).listener?.invoke(
                target.book,
                target.rank
            )
            // After the option is selected, the unlock button is shown and the count of available
            // ids is pushed to observerCountSubject, with 0 sent when availableIds holds null.
            16 -> {
                (target as BatchSubscribeFragment).run {
                    selectOption(view)
                    binding.unlockButton.visibility = View.VISIBLE
                    viewModel.observerCountSubject.onNext(
                        viewModel.availableIds.value?.size ?: 0
                    )
                }
            }
            // A reader tap closes any open panel first; only when no panel is open does it toggle
            // the top bar.
            17 -> {
                target as ReaderFragment
                // Both conditions are required, so an open panel outside the content state is left
                // alone. This path tracks the click itself before returning, because the return
                // skips the shared tracking call.
                if (target.hasOpenPanel() && target.mStateHelper.isContentState()) {
                    target.closePanels()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                // Outside the content state the tap changes nothing and only the shared tracking
                // call runs.
                if (target.mStateHelper.isContentState()) {
                    // Slide the top bar out of or back into view
                    if (target.binding.topPanel.isShown) {
                        // Hiding moves the bar up by its full height, so a bar 120 pixels tall
                        // ends at translationY -120; ReaderActionRunnable with 1 runs once that
                        // animation ends.
                        AppStoreUtil.hideSystemUI(target.requireView())
                        target.binding.topPanel.animate()
                            .translationY(-target.binding.topPanel.height.toFloat())
                            .withEndAction(ReaderActionRunnable(target, 1))
                    } else {
                        // Showing animates translationY back to 0, and DeferredActionRunnable with
                        // 5 runs when the animation starts instead of when it ends.
                        AppStoreUtil.showSystemUI(target.requireView())
                        target.binding.topPanel.animate().translationY(0.0f)
                            .withStartAction(DeferredActionRunnable(target, 5))
                    }
                }
            }
            // The more layout is switched on before menuListener is told, and a null menuListener
            // leaves just the layout change.
            18 -> (target as ReaderSettingView).run {
                setMoreLayout(true)
                menuListener?.onSettingsClick()
            }
            // Passes the fixed value 20 to onIndexSelected whenever it is set.
            19 -> {
                (target as EndBookGiftShareItem).onIndexSelected?.invoke(20)
            }
            20 -> (target as WelvaNoFragment).toggleBars()
            21 -> (target as ReaderPaymentChannelDialogItem).listener?.invoke(
                target.paymentChannel.channelId
            )
            22 -> (target as SearchActivity).onBackPressed()
            23 -> {
                (target as SearchResultFragment).run {
                    viewModel.search(viewModel.currentKeyword)
                }
            }
            24 -> (target as SearchResultItem).listener?.invoke(
                target.book,
                target.rank
            )
            // Here target can be any Fragment. The about_copyright_des string is used both as the
            // mailto address for the chooser and as the text placed on the clipboard.
            25 -> {
                (target as Fragment).run {
                    val emailIntent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + resources.getString(R.string.about_copyright_des))
                    )
                    startActivity(
                        Intent.createChooser(
                            emailIntent,
                            "Please select mail application"
                        )
                    )
                    // The clipboard write runs after startActivity has been called, so the address
                    // is copied even though the chooser is on screen.
                    requireActivity().run {
                        val cmb: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cmb.setPrimaryClip(
                            ClipData.newPlainText(
                                "user-id",
                                resources.getString(R.string.about_copyright_des)
                            )
                        )
                    }
                }
            }
            26 -> (target as AccountSettingFragment).activity?.onBackPressed()
            // The email code is requested first and resendTimer is started straight afterwards,
            // without waiting for the request's result.
            27 -> (target as BindEmailOrForgotPwdFragment).run {
                viewModel.sendEmailCode(email, codeType)
                resendTimer.start()
            }
            28 -> (target as ChangeEmailFragment).activity?.onBackPressed()
            else -> (target as ResetPwdFragment).run {
                // Reached by every action that matches no earlier branch.
                requestVerifyCode(email)
            }
        }
        // Runs for every branch that does not return early, that is, for all actions except 1, 3,
        // 11 and the panel-closing path of 17.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
