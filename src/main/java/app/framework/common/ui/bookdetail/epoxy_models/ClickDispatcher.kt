/*
 * Routes view clicks from many screens to per-screen handlers. The constructor pairs an action
 * code with the object it acts on, and onClick casts that object to the type the code expects
 * before calling into it. The caller must match code and target type when constructing the
 * listener, because a wrong pair fails with ClassCastException only when the view is clicked. Most
 * branches fall through to SensorsDataAutoTrackHelper.trackViewOnClick after their work. Two
 * branches return early and skip it: the filter-menu branch and the else branch.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import app.binding.SubmitFeedBackBinding as FragmentSubmitFeedbackBinding
import app.framework.common.ui.bookdetail.topfans.TopFansFragment
import app.framework.common.ui.bookdetail.topfans.TopFansViewModel
import app.framework.common.ui.discover.DiscoverFragment
import app.framework.common.ui.download.manage.ChapterDownloadManageFragment
import app.framework.common.ui.feedback.submit.PostFeedRunnable
import app.framework.common.ui.feedback.submit.SubmitFeedBackActivity
import app.framework.common.ui.feedback.submit.SubmitFeedBackFragment
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.genre.GenreFragment
import app.framework.common.ui.genre.GenreViewModel
import app.framework.common.ui.home.epoxy_models.BookLikeItem
import app.framework.common.ui.home.tag.FilterLayout
import app.framework.common.ui.home.tag.TagListItem
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import app.framework.common.ui.login.LoginFragment
import app.framework.common.ui.login.email.LoginEmailVerifyCodeFragment
import app.framework.common.ui.message.NotificationActiveItem
import app.framework.common.ui.payment.epoxy_models.PaymentBanner
import app.framework.common.ui.reader.end.epoxy_model.EndBookGiftShareItem
import app.framework.common.ui.reader_group.payment.epoxy_models.ReaderPaymentBanner
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdFragment
import app.framework.common.ui.settings.email.resetpwd.ResetPwdFragment
import app.framework.common.ui.splash.PrivacyAgreementFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import app.framework.common.ui.web.ExternalWebActivity
import app.framework.common.ui.rewards.dialog.MissionAdsDialog
import app.framework.common.ui.settings.AboutFragment
import app.framework.common.view.actiondialog.ActionDialog3
import group.deny.ad.interstitial.InterstitialAdFragment
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.logSearch
import group.deny.app.util.AppStoreUtil
import dialog.ConfirmDialog
import io.reactivex.schedulers.Schedulers
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.Completable
import kotlin.Pair
import util.ToastUtil

/**
 * Click listener shared by several screens: [action] selects the handler and [target] is the object it works on.
 */
class ClickDispatcher(val target: Any, val action: Int) : View.OnClickListener {

    /**
     * The when picks exactly one branch by action. Each branch starts with a bare `as` cast, which
     * smart-casts target for the rest of that branch. A mismatched target therefore throws before
     * the branch has any side effect.
     */
    override fun onClick(v: View) {
        when (action) {
            // The entrance's listener takes no arguments, and nothing else happens here apart from
            // the tracking at the end.
            ACTION_DETAIL_COMMENTS_ENTRANCE -> {
                target as DetailCommentEntrance
                target.listener.invoke()
            }
            // The fragment's viewModel is cast to TopFansViewModel inside the branch so that
            // requestBookRewardList can be called on it.
            ACTION_TOP_FANS_GEM_RANKING -> {
                target as TopFansFragment
                (target.viewModel as TopFansViewModel).requestBookRewardList()
            }
            // Opens SearchActivity from the fragment's context, then logs the search twice. The
            // Facebook event carries position "featured" in its bundle. requireContext throws if
            // the fragment is not attached.
            ACTION_DISCOVER_SEARCH -> {
                target as DiscoverFragment
                val context = target.requireContext()
                context.startActivity(Intent(context, SearchActivity::class.java))
                AnalyticsHolder.mFbLogger.logEvent("fb_mobile_search", bundleOf(Pair("position", "featured")))
                AnalyticsHolder.mAnalytics.logSearch()
            }
            // The loading state is shown before refresh is called, so it is already visible while
            // the download manager refreshes.
            ACTION_CHAPTER_DOWNLOAD_TIPS_REFRESH -> {
                target as ChapterDownloadManageFragment
                target.mStateHelper.showLoading()
                target.downloadManager().refresh()
            }
            ACTION_SUBMIT_FEEDBACK_REPLY -> {
                target as SubmitFeedBackFragment
                with(target.binding as FragmentSubmitFeedbackBinding) {
                    // A null text counts as length 0. 0 characters shows the empty toast, 1..9
                    // shows the length toast, and 10 or more submits. For example, 9 characters is
                    // rejected and 10 is posted. The spaces around the text, which is sent without
                    // them, don't count.
                    val num = feedbackContent.text?.trim()?.length ?: 0
                    if (num < 10) {
                        if (num == 0) {
                            ToastUtil.showToast(
                                target.requireContext(),
                                target.getString(R.string.feed_back_limit_empty)
                            )
                        } else {
                            ToastUtil.showToast(
                                target.requireContext(),
                                target.getString(R.string.feed_back_limit_characters)
                            )
                        }
                    } else {
                        // The loading dialog appears before the post starts. PostFeedRunnable runs
                        // on the io scheduler because of subscribeOn. The returned Disposable is
                        // added to target.disposables, so the post is tied to that fragment's
                        // container.
                        target.mLoadingDialog.show()
                        target.disposables.add(
                            Completable.fromRunnable(
                                PostFeedRunnable(target)
                            )
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                        )
                    }
                }
            }
            // Uses startActivityForResult with request code 100. The fragment's onActivityResult
            // receives the result under that same code.
            ACTION_USER_FEEDBACK_FULL_SUBMIT_FEEDBACK -> {
                target as UserFeedBackFragment
                val context = target.requireContext()
                target.startActivityForResult(Intent(context, SubmitFeedBackActivity::class.java), 100)
            }
            // Same order as the download refresh: show loading, then request the genre list
            // through the viewModel cast to GenreViewModel.
            ACTION_GENRE_FETCH_BOOK_LIST -> {
                target as GenreFragment
                target.mStateHelper.showLoading()
                (target.viewModel as GenreViewModel).requestGenreList()
            }
            // The listener is nullable. With no listener set, the click only reaches the tracking
            // call.
            ACTION_LAYOUT_GENRE_HOME_BOOK -> {
                target as BookLikeItem
                target.listener?.invoke(target.book, target.sensorData)
            }
            // Hands both the layout and the clicked view to the companion function onStatusClick,
            // which decides what the click does.
            ACTION_LAYOUT_HOME_GENRE_FILTER_MENU -> {
                target as FilterLayout
                FilterLayout.onStatusClick(target, v)
                // this handler skips the click tracking below
                return
            }
            // Passes only the book to the listener. The home-book branch above also passes
            // sensorData.
            ACTION_LAYOUT_GENRE_TOPIC_RANKING_BOOK -> {
                target as TagListItem
                target.listener?.invoke(target.book)
            }
            // onReadNow runs only when entry is non-null. The dialog is dismissed in both cases.
            ACTION_LIBRARY_MORE_BOOK_INFO_BUTTON -> {
                target as LibraryBookInfoDialog
                target.entry?.let { target.onReadNow.invoke(it) }
                target.dismiss()
            }
            // The action callback runs before dismiss, while the dialog is still showing.
            ACTION_LIBRARY_MORE_ACTION_BUTTON -> {
                target as LibraryMoreDialog
                target.onAction.invoke()
                target.dismiss()
            }
            // activity?. makes this a no-op when the fragment is detached. The branches that use
            // requireActivity throw in that case instead.
            ACTION_LOGIN_CLOSE -> {
                target as LoginFragment
                target.activity?.onBackPressed()
            }
            ACTION_LOGIN_EMAIL_SIGN_BACK -> {
                target as LoginEmailVerifyCodeFragment
                target.requireActivity().onBackPressed()
            }
            ACTION_LAYOUT_MESSAGE_ACTIVE -> {
                target as NotificationActiveItem
                target.listener?.invoke(target.message)
            }
            ACTION_LAYOUT_PAYMENT_BANNER -> {
                target as PaymentBanner
                target.listener?.invoke()
            }
            // Always passes the fixed index 19 to onIndexSelected, if that callback is set.
            ACTION_LAYOUT_END_BOOK_SHARE_SHARE_BUTTON -> {
                target as EndBookGiftShareItem
                target.onIndexSelected?.invoke(19)
            }
            ACTION_LOGIN_FACEBOOK_RESULT -> {
                // the target is the captured Facebook login callback itself
                @Suppress("UNCHECKED_CAST")
                val loginFaceBookClick = target as () -> Unit
                loginFaceBookClick.invoke()
            }
            ACTION_LAYOUT_READER_PAYMENT_BANNER -> {
                target as ReaderPaymentBanner
                target.listener?.invoke()
            }
            ACTION_MISSION_GET_HINT_CENTER -> {
                target as MissionAdsDialog
                target.dismiss()
            }
            // Clears the query, then requests focus on the same field before the keyboard is made
            // visible for it.
            ACTION_SEARCH_CLEAR_KEY_WORDS_BTN -> {
                target as SearchActivity
                target.binding.searchInput.setText("")
                target.binding.searchInput.requestFocus()
                AppStoreUtil.setKeyboardVisible(target.binding.searchInput, true)
            }
            // Opens the fixed terms page through ExternalWebActivity's NavigationLauncher, using
            // the fragment's context.
            ACTION_ABOUT_TERMS_OF_USE -> {
                target as AboutFragment
                ExternalWebActivity.NavigationLauncher.launch(
                    target.requireContext(),
                    "https://h5.reader.example/v1/h5/common/privacyAgreement.html"
                )
            }
            ACTION_LAYOUT_BIND_VERIFY_CODE_BACK_TO_PERSONAL -> {
                target as BindEmailOrForgotPwdFragment
                target.requireActivity().onBackPressed()
            }
            ACTION_LAYOUT_RESET_PWD_BACK -> {
                target as ResetPwdFragment
                target.requireActivity().onBackPressed()
            }
            // finish() closes the whole host activity instead of stepping back as the other
            // back-style branches do.
            ACTION_PRIVACY_AGREEMENT_DISAGREE -> {
                target as PrivacyAgreementFragment
                target.requireActivity().finish()
            }
            ACTION_LAYOUT_SUBSCRIBE_BACK -> {
                target as ChapterSubscribeFragment
                target.activity?.onBackPressed()
            }
            // The listener receives false before the dialog is dismissed. A null listener still
            // lets the dismiss happen.
            ACTION_CONFIRM_DIALOG_CANCEL -> {
                target as ConfirmDialog
                target.listener?.onResult(false)
                target.dismiss()
            }
            // The dialog is dismissed first, and then the clicked view is forwarded. The listener
            // must be set by the time of the click, because !! throws NullPointerException
            // otherwise.
            ACTION_DIALOG_HINT_CENTER -> {
                target as ActionDialog3
                target.dismiss()
                target.listener!!.onClick(v)
            }
            else -> {
                // Every action value without its own branch ends up here and is treated as an
                // InterstitialAdFragment.
                target as InterstitialAdFragment
                target.requireActivity().onBackPressed()
                // this handler skips the click tracking below
                return
            }
        }
        // Reached by every branch except the filter-menu branch and the else branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The codes run from 0 to 27 without gaps. A new code needs its own branch in onClick, or it
     * will fall into the else branch and be cast to InterstitialAdFragment.
     */
    companion object {
        const val ACTION_DETAIL_COMMENTS_ENTRANCE = 0
        const val ACTION_TOP_FANS_GEM_RANKING = 1
        const val ACTION_DISCOVER_SEARCH = 2
        const val ACTION_CHAPTER_DOWNLOAD_TIPS_REFRESH = 3
        const val ACTION_SUBMIT_FEEDBACK_REPLY = 4
        const val ACTION_USER_FEEDBACK_FULL_SUBMIT_FEEDBACK = 5
        const val ACTION_GENRE_FETCH_BOOK_LIST = 6
        const val ACTION_LAYOUT_GENRE_HOME_BOOK = 7
        const val ACTION_LAYOUT_HOME_GENRE_FILTER_MENU = 8
        const val ACTION_LAYOUT_GENRE_TOPIC_RANKING_BOOK = 9
        const val ACTION_LIBRARY_MORE_BOOK_INFO_BUTTON = 10
        const val ACTION_LIBRARY_MORE_ACTION_BUTTON = 11
        const val ACTION_LOGIN_CLOSE = 12
        const val ACTION_LOGIN_EMAIL_SIGN_BACK = 13
        const val ACTION_LAYOUT_MESSAGE_ACTIVE = 14
        const val ACTION_LAYOUT_PAYMENT_BANNER = 15
        const val ACTION_LAYOUT_END_BOOK_SHARE_SHARE_BUTTON = 16
        const val ACTION_LOGIN_FACEBOOK_RESULT = 17
        const val ACTION_LAYOUT_READER_PAYMENT_BANNER = 18
        const val ACTION_MISSION_GET_HINT_CENTER = 19
        const val ACTION_SEARCH_CLEAR_KEY_WORDS_BTN = 20
        const val ACTION_ABOUT_TERMS_OF_USE = 21
        const val ACTION_LAYOUT_BIND_VERIFY_CODE_BACK_TO_PERSONAL = 22
        const val ACTION_LAYOUT_RESET_PWD_BACK = 23
        const val ACTION_PRIVACY_AGREEMENT_DISAGREE = 24
        const val ACTION_LAYOUT_SUBSCRIBE_BACK = 25
        const val ACTION_CONFIRM_DIALOG_CANCEL = 26
        const val ACTION_DIALOG_HINT_CENTER = 27
    }
}
