/*
 * Routes clicks from many screens, dialogs and list items through one listener, where the integer
 * action fixed at construction picks a branch and target is cast to the type that branch expects.
 * Each branch calls methods or callbacks on that target, such as reloading data, closing the
 * activity, dismissing a dialog or opening settings or a web page. Most branches then report the
 * click through SensorsDataAutoTrackHelper. The target and action must be paired correctly,
 * because a target of another type makes the cast throw ClassCastException only when the view is
 * clicked.
 */
package app.framework.common.ui.bookdetail

import app.bookstore.model.link
import group.deny.app.analytics.logLibraryEditClick
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import app.framework.common.ui.bookdetail.epoxy_models.DetailCommentAddItem
import app.framework.common.ui.bookdetail.index.BookIndexFragment
import app.framework.common.BaseDialogFragment
import app.framework.common.ui.feedback.detail.FeedBackDetailFragment
import app.framework.common.ui.feedback.user.UserFeedBackFragment
import app.framework.common.ui.history.HistoryFragment
import app.framework.common.ui.home.channel.ChannelRecommendFragment
import app.framework.common.ui.home.discount.DiscountFragment
import app.framework.common.ui.home.epoxy_models.BookGridSmallItem
import app.framework.common.ui.home.epoxy_models.TitleItem
import app.framework.common.ui.library.LibraryFragment
import app.framework.common.ui.library.LibraryRecommendItem
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import app.framework.common.ui.login.email.LoginEmailVerifyCodeFragment
import app.framework.common.ui.message.NotificationFragment
import app.framework.common.ui.payment.dialog.RechargeSuccessDialog
import app.framework.common.ui.reader.BatchSubscribeFragment
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.ReaderSettingView
import app.framework.common.ui.reader.SubscribeDialog
import app.framework.common.ui.reader.subscribeCount
import app.framework.common.ui.reader.end.epoxy_model.EndBookGiftShareItem
import app.framework.common.ui.rewards.dialog.CheckInSuccessDialog
import app.framework.common.ui.rewards.dialog.adCoins
import app.framework.common.ui.rewards.epoxy.MissionToActiveCenterItem
import app.framework.common.ui.search.result.SearchFilterLayout
import app.framework.common.ui.settings.AboutFragment
import app.framework.common.ui.web.ExternalWebActivity
import group.deny.app.analytics.AnalyticsHolder
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Shared click listener that runs the click handling selected by [action] on its owner [target].
 */
class ClickActionListener(
    val target: Any,
    val action: Int
) :
    View.OnClickListener {
    /**
     * The same listener instance can be attached to several views, and the branch depends only on
     * action, never on which view v is; v is used for tracking and by the few handlers that take
     * it.
     */
    override fun onClick(v: View) {
        // Any action value without its own branch, including numbers between the listed ones,
        // falls to the else branch and is cast to AboutFragment.
        when (action) {
            // Retry on the book detail page: it asks the view model for the current bookId and
            // then switches the state helper to its loading view.
            0 -> {
                (target as BookDetailFragment).apply {
                    mViewModel.loadBookDetail(bookId)
                    stateHelper.showLoading()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            1 -> {
                (target as BookReportDialog).apply {
                    requireActivity().run {
                        // The clipboard service is taken from the hosting activity, so
                        // requireActivity throws if the dialog is no longer attached.
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    }.setPrimaryClip(
                        ClipData.newPlainText(
                            "user-id",
                            "support@mail.example"
                        )
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            2 -> {
                (target as DetailCommentAddItem).apply {
                    // The callback is optional; when the item has no listener the click does
                    // nothing except being tracked.
                    this.listener?.invoke()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            3 -> {
                (target as BookIndexFragment).apply {
                    // Closes the whole hosting activity, running its exit transition if one is
                    // set, rather than popping only this fragment.
                    ActivityCompat.finishAfterTransition(requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            4 -> {
                (target as BaseDialogFragment<*>).apply {
                    // The dialog is dismissed first and the settings screen is then started from
                    // the same fragment.
                    dismiss()
                    val intent = Intent()
                    // Both branches use the same settings action and differ only in the extras:
                    // API 26 and later read the package from EXTRA_APP_PACKAGE and get
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        // If the fragment has no context at this point, the package extra is put
                        // as null.
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    } else {
                        // Older systems read the package and uid from these extras
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", context?.packageName)
                        intent.putExtra("app_uid", context?.applicationInfo?.uid)
                    }
                    startActivity(intent)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            // Retry for the feedback detail page; unlike case 0 the loading view is shown before
            // the reload is requested.
            5 -> {
                (target as FeedBackDetailFragment).apply {
                    stateHelper.showLoading()
                    feedBackDetailViewModel.loadDetail()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            6 -> {
                (target as UserFeedBackFragment).apply {
                    ActivityCompat.finishAfterTransition(requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            7 -> {
                (target as HistoryFragment).apply {
                    ActivityCompat.finishAfterTransition(requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            8 -> {
                (target as ChannelRecommendFragment).apply {
                    ActivityCompat.finishAfterTransition(requireActivity())
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            9 -> {
                (target as DiscountFragment).apply {
                    // Refetches the discount data and shows the loading state while it runs.
                    viewModel.fetchData()
                    mStateHelper.showLoading()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            10 -> {
                (target as BookGridSmallItem).apply {
                    // Passes the item's book, its recommend entry, the link derived from that
                    // entry and the tracking data to the optional callback.
                    this.listener?.invoke(book, recommend, recommend.link, sensorData)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            11 -> {
                (target as TitleItem).apply {
                    var jumpLink = recommend.link
                    // An empty link is passed on unchanged; otherwise the name is added as a query
                    // parameter, for example a link ending in /list becomes /list?name=Top%20Picks
                    // for the name Top Picks, while /list?id=3 becomes
                    // /list?id=3&name=Top%20Picks.
                    if (jumpLink.isNotEmpty()) {
                        jumpLink = buildString {
                            append(jumpLink)
                            append(
                                if (jumpLink.contains(
                                        "?"
                                    )
                                ) "&" else "?"
                            )
                            append("name=")
                            // The name is URL-encoded before it is appended.
                            append(Uri.encode(recommend.name))
                        }
                    }
                    // The callback receives either the extended link or the original empty string.
                    this.listener?.invoke(jumpLink)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            12 -> {
                (target as LibraryFragment).apply {
                    // With no books on the shelf nothing changes; the click is still tracked
                    // before the early return, because return skips the tracking call at the end
                    // of the branch.
                    if (bookAdapter().getData().size == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    // The rest of the branch runs only while isEditing is true, and that flag is
                    // cleared immediately afterwards, so a second click returns early here.
                    if (!isEditing) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    isEditing = false
                    // Emits true on the view model's edit mode subject so its subscribers are
                    // notified of the edit mode switch.
                    libraryViewModel().editModeSubject.onNext(true)
                    // The history, edit and more menu items are hidden and the cancel item is
                    // shown, giving the toolbar its edit mode layout.
                    binding.toolbar.menu.findItem(R.id.bookshelf_manager_histroy)
                        .setVisible(false)
                    binding.toolbar.menu.findItem(R.id.bookshelf_manager_edit)
                        .setVisible(false)

                    binding.toolbar.menu.findItem(R.id.bookshelf_manager_more)
                        .setVisible(false)
                    binding.toolbar.menu.findItem(R.id.bookshelf_manager_cancel)
                        .setVisible(true)

                    updateEditMode(true)
                    // When the folder panel is already visible but not focusable it is shown again
                    // with the same visibility and focus, now with editing set to true.
                    if (binding.bgFolderView.visibility == View.VISIBLE && !binding.folderPanel.isFocusable) {
                        showFolder(
                            visible = true,
                            focusable = false,
                            editing = true
                        )
                    }
                    // The edit click is logged to two analytics loggers, one by a raw event name
                    // and one through the logLibraryEditClick helper.
                    AnalyticsHolder.mFbLogger.logEvent(
                        "lib_edit_click",
                        null
                    )
                    AnalyticsHolder.mAnalytics.logLibraryEditClick()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            13 -> {
                (target as LibraryRecommendItem).apply {
                    this.listener?.invoke(book, recommend)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            14 -> {
                (target as LibraryBookInfoDialog).apply {
                    // With no entry the delete callback is skipped, but the dialog is still
                    // dismissed below.
                    entry?.let {
                        onDelete.invoke(it)
                    }
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            15 -> {
                (target as LibraryMoreDialog).apply {
                    // The action callback runs before the dialog is dismissed.
                    onAction.invoke()
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            16 ->{
                (target as LoginEmailVerifyCodeFragment).apply {
                    // Sends the code for the email currently held in emailFlow and then starts the
                    // countdown timer.
                    emailVerifyCodeViewModel.sendVerifyCode(emailFlow.value)
                    timer.start()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            17 -> {
                (target as NotificationFragment).apply {
                    // Launches the intent built by createIntent with the argument 3 through the
                    // registered result launcher, so the result returns to that launcher's
                    // callback.
                    resultLauncher.launch(createIntent(3))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            18 -> {
                (target as RechargeSuccessDialog).apply {
                    dismiss()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            19 -> {
                (target as BatchSubscribeFragment).apply {
                    // The option view is marked through selectOption, the loading view is shown,
                    // and then 50 is pushed into the subscribe count stream.
                    selectOption(v)
                    binding.loadingView.visibility = View.VISIBLE
                    viewModel.subscribeCount.onNext(50)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            20->{
                (target as ReaderFragment).apply {
                    // Uses the activity's back handling; if the fragment is detached, activity is
                    // null and nothing happens.
                    activity?.onBackPressed()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            21->{
                (target as ReaderSettingView).apply {
                    // Forwards to the menu listener's catalog callback when a listener is set.
                    this.menuListener?.onCatalogClick()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            // Delegates to the dialog's own handler with the clicked view; this branch makes no
            // tracking call here, and neither does case 28.
            22->{
                (target as SubscribeDialog).apply {
                    onDedicatedTipsClick(v)
                }
            }

            23->{
                (target as EndBookGiftShareItem).apply {
                    // Calls the optional index callback with the fixed value 18.
                    onIndexSelected?.invoke(18)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            // Here the target is a plain function, cast without type checks, and the click simply
            // invokes it.
            24->{
                (target as () -> Unit).apply {
                    invoke()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            25->{
                (target as CheckInSuccessDialog).apply {
                    // When adCoins is 0 the dialog dismisses itself, allowing state loss;
                    // otherwise only the onDismiss callback runs and this code does not dismiss
                    // the dialog.
                    if (adCoins==0){
                        dismissAllowingStateLoss()
                    }else{
                        onDismiss?.invoke()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            26->{
                (target as MissionToActiveCenterItem).apply {
                    toActiveCenterListener?.invoke()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            // Delegates to the layout's filter handler, passing the clicked view so that handler
            // can tell which filter was chosen.
            28->{
                (target as SearchFilterLayout).apply {
                    onFilterClick(v)
                }
            }

            else -> {
                (target as AboutFragment).apply {
                    // Opens the terms of service page in the external web activity, using the
                    // fragment's context, which must be attached.
                    ExternalWebActivity.NavigationLauncher.launch(
                        requireContext(),
                        "https://web.example/v1/h5/common/termsService.html",
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
