/*
 * Builds the account screen: a header with avatar, nickname, id, login-type icon and coin, voucher
 * and premium counts, an operations banner, two server-driven menu lists, and entry points that
 * open other activities. onViewCreated wires throttled click streams and subscribes on the main
 * thread to view-model streams. Those streams feed setUpUser, updateUserHistory,
 * updateUserNotification, updateActOperation, updateShareInfo and updateMotionMenu. onResume asks
 * the view models to reload, so these handlers run again each time the screen returns. The
 * earn-rewards red dot depends on two fields written by two different handlers, so its final state
 * follows whichever update arrived last.
 */
package app.framework.common.ui.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.framework.common.handleAccountAction
import app.framework.common.handleExitAction
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.activitycenter.ActivityCenterActivity
import app.framework.common.ui.help.FeedBackActivity
import app.framework.common.ui.home.SensorsAnalyticsViewModel
import app.framework.common.ui.main.MainViewModel
import app.framework.common.ui.message.NotificationActivity
import app.framework.common.ui.payment.PayActivity
import app.framework.common.ui.payment.log.PaymentLogActivity
import app.framework.common.ui.payment.premium.PremiumActivity
import app.framework.common.ui.profile.ProfileActivity
import app.framework.common.ui.rewards.RewardsActivity
import app.framework.common.ui.settings.SettingsActivity
import app.framework.common.ui.share.ShareDialogFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordActivity
import app.framework.common.ui.upto.UpToFragment
import app.framework.common.ui.web.ExternalWebActivity
import app.binding.MineFragmentBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.jakewharton.rxbinding3.view.clicks
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.elritix.domain.model.ActOperation
import app.framework.common.ui.payment.LoadingDialog
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.data.worker.WorkScheduler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import model.ActOperationList
import model.MotionMenuItem
import model.ShareInfo
import app.bookstore.model.User
import app.bookstore.model.ActivityContext
import app.framework.common.ui.library.LibraryCallback
import app.framework.common.ui.comment.MultiTargetListener
import model.UserNotification
import org.json.JSONObject
import state.Resource
import state.LoadState as ResourceState
import util.ToastUtil
import elritix.io.component.widget.BannerView

/**
 * Implementing ScreenAutoTracker lets the Sensors analytics SDK read this screen's name and title
 * from getScreenUrl and getTrackProperties.
 */
class MineFragment : UpToFragment<MineFragmentBinding>(1), ScreenAutoTracker {
    /**
     * Scoped to this fragment and created on first access, which happens in onViewCreated or
     * onResume while the fragment is attached.
     */
    private val accountCenterViewModel: AccountCenterViewModel by lazy {
        ViewModelProvider(this, AccountCenterViewModel.Factory()).get(
            AccountCenterViewModel::class.java
        )
    }
    /**
     * Scoped to the hosting activity through requireActivity, so its userNotification stream is
     * shared with anything else using that activity's MainViewModel.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            MainViewModel.Factory()
        ).get(MainViewModel::class.java)
    }
    /**
     * Fragment-scoped and used for the banner click event and the banner exposure report.
     */
    val sensorsAnalyticsViewModel: SensorsAnalyticsViewModel by lazy {
        ViewModelProvider(
            this,
            SensorsAnalyticsViewModel.Factory()
        ).get(SensorsAnalyticsViewModel::class.java)
    }
    /**
     * Built lazily with requireContext, so its first show in updateShareInfo must happen while
     * attached. The same dialog instance serves every share request.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext()).also {
            it.message = getString(R.string.loading_message)
        }
    }

    /**
     * Inflates mine_frag without attaching it to the container and wraps the root view in the
     * generated binding.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MineFragmentBinding {
        return MineFragmentBinding.bind(
            inflater.inflate(R.layout.mine_frag, container, false)
        )
    }

    // Set by the earn-rewards notification
    private var hasEarnRewardsRedDot: Boolean = false
    // Set from the user profile
    private var earnRewardsChecked: Boolean = false


    /**
     * This screen ignores download value changes.
     */
    override fun onDownloadValueChanged() {}

    /**
     * The recharge tip is shown only for a positive value. For example, 20 shows
     * payment_sku_list_up_to formatted with 20, while 0 or below hides the tip even though its
     * text is still set.
     */
    override fun onUpToValueChanged(value: Int) {
        mBinding.headerView.rechargeTips.apply {
            visibility = if (value <= 0) View.GONE else View.VISIBLE
            text = getString(R.string.payment_sku_list_up_to, value)
        }
    }

    /**
     * Screen name reported to the analytics SDK.
     */
    override fun getScreenUrl(): String {
        return "mine"
    }

    /**
     * The dollar sign is escaped so Kotlin does not read a string template; the property key is
     * literally $title.
     */
    override fun getTrackProperties(): JSONObject {
        return JSONObject().apply {
            put("\$title", "mine")
        }
    }

    /**
     * Each resume pushes 1 into userRefresh, calls loadData, refreshes the inherited up-to view
     * model and requests the motion menu. The results come back through the subscriptions made in
     * onViewCreated, which already exist because onResume runs after it.
     */
    override fun onResume() {
        super.onResume()

        accountCenterViewModel.apply {
            userRefresh.onNext(1)
            loadData()
        }
        upToViewModel.refresh()

        accountCenterViewModel.getUserCenterMotionMenu()

        // A logged-out user (id 0 or below) gets the welcome header and zeroed counters here, because
        // setUpUser and updateUserHistory skip header updates for such users.
        if (RepositoryProvider.getUserId() <= 0) {
            mBinding.headerView.apply {
                avatar.setImageResource(R.drawable.ic_user_default)
                nickname.text = getString(R.string.mine_welcome)
                userId.text = ""
                // Clearing the drawable removes the login-type icon that updateUserHistory sets
                // for a logged-in user.
                loginType.setImageDrawable(null)
                coinCount.text = "0"
                voucherCount.text = "0"
                premiumCount.text = "0"
                coinCount.text = "0"
                voucherCount.text = "0"
                premiumCount.text = "0"
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Both menu lists are vertical and each has its own adapter. updateMotionMenu fills them
        // and toggles their visibility.
        mBinding.motionMenuUp.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = motionMenuUpAdapter
        }
        // getOrNull makes a position outside the adapter's data end the click with no action. The
        // item's link is opened in ExternalWebActivity inside the block given to handleExitAction.
        motionMenuUpAdapter.setOnItemClickListener { _, _, position ->
            val item = motionMenuUpAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            handleExitAction(from = "mine") {
                ExternalWebActivity.NavigationLauncher.launch(requireContext(), item.link)
            }
        }
        mBinding.motionMenuDown.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = motionMenuDownAdapter
        }
        // Same handling as the upper list, but positions index the lower adapter's own data.
        motionMenuDownAdapter.setOnItemClickListener { _, _, position ->
            val item =
                motionMenuDownAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
            handleExitAction(from = "mine") {
                ExternalWebActivity.NavigationLauncher.launch(requireContext(), item.link)
            }
        }
        // The position becomes part of the event name; for example, position 2 tracks
        // "m-ad_banner-click-2". The click is then passed to a MultiTargetListener built with this
        // fragment and 0.
        mBinding.banner.setOnItemClickListener { position, item ->
            sensorsAnalyticsViewModel.track("m-ad_banner-click-$position")
            MultiTargetListener(this, 0).onItemClick(position, item)
        }

        // throttleFirst keeps the first click in each 300 ms window and drops the rest, so a
        // double tap opens the profile once. Every click chain below uses the same window. The
        // profile launch goes through handleAccountAction, unlike the other entries, which use
        // handleExitAction.
        val mHeaderView = mBinding.headerView.clSignIn.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                handleAccountAction(from = "mine") {
                    val context = requireContext()
                    context.startActivity(Intent(context, ProfileActivity::class.java))
                    AnalyticsHolder.mFbLogger.logEvent("mine_profile_click", null)
                    AnalyticsHolder.mAnalytics.mineProfileClick()
                }
            }
        // Opens payment with sourcePage "mine" and logs view_pay with position "mine" to both
        // analytics loggers.
        val mRecharge = mBinding.headerView.rechargeBtn.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                handleExitAction(from = "mine") {
                    val context = requireContext()
                    val intent =
                        PayActivity.createIntent(context, sourcePage = "mine")
                    startActivity(intent)
                    AnalyticsHolder.mFbLogger.logEvent("view_pay", bundleOf("position" to "mine"))
                    AnalyticsHolder.mAnalytics.viewPay("mine")
                }
            }

        // Not kept in the composite disposable
        mBinding.earnRewards.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).doOnNext {
            // The rewards screen is launched directly, not through handleExitAction.
            val context = requireContext()
            RewardsActivity.IntentFactory.launch(context)
            AnalyticsHolder.mFbLogger.logEvent("earn_reward_click", bundleOf("position" to " menu"))
            AnalyticsHolder.mAnalytics.earnRewardClick()
        }.subscribe()

        val mMessage = mBinding.headerView.message.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                handleExitAction(from = "mine") {
                    val context = requireContext()
                    NotificationActivity.Starter.launch(context, 2)
                    AnalyticsHolder.mFbLogger.logEvent("mine_notification_click", null)
                    AnalyticsHolder.mAnalytics.mineNotificationClick()
                }
            }

        val mActivity = mBinding.activity.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                handleExitAction(from = "mine") {
                    val context = requireContext()
                    context.startActivity(Intent(context, ActivityCenterActivity::class.java))
                }
            }

        // Share opens no dialog here. It asks the view model for share info, and updateShareInfo
        // shows the loading dialog and then the share dialog as the shareInfo stream emits.
        val mShare = mBinding.share.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                handleExitAction(from = "mine") {
                    accountCenterViewModel.getShareInfo()
                    AnalyticsHolder.shareClick("mine")
                }
            }

        // Settings and help center open without handleExitAction. The companion's toSetting
        // repeats this settings launch and its logging.
        val mSetting = mBinding.setting.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                val context = requireContext()
                context.startActivity(Intent(context, SettingsActivity::class.java))
                AnalyticsHolder.mFbLogger.logEvent("settings_click", null)
                AnalyticsHolder.mAnalytics.settingsClick()
            }

        val mHelpCenter = mBinding.helpCenter.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                val context = requireContext()
                context.startActivity(Intent(context, FeedBackActivity::class.java))
                AnalyticsHolder.mFbLogger.logEvent("help_center_click", null)
                AnalyticsHolder.mAnalytics.helpCenterClick()
            }

        // The rating dialog is shown in the child fragment manager under the tag "RatingDialog".
        val rating = mBinding.rating.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                AppStoreDialog().show(childFragmentManager, "RatingDialog")
                AnalyticsHolder.mFbLogger.logEvent("mine_rating_click", null)
                AnalyticsHolder.mAnalytics.mineRatingClick()
            }

        val mClickUnlocked = mBinding.clickUnlocked.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                handleExitAction(from = "mine") {
                    val context = requireContext()
                    context.startActivity(Intent(context, SubscribeRecordActivity::class.java))
                }
            }

        // merge joins the two views into one stream before throttling, so they share one 300 ms
        // window. A tap on the recharge entry and then the header coin area within 300 ms opens
        // PaymentLogActivity once.
        val mClickRecharge =
            Observable.merge(mBinding.clickRecharge.clicks(), mBinding.headerView.clickCoin.clicks())
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    handleExitAction(from = "mine") {
                        val context = requireContext()
                        context.startActivity(Intent(context, PaymentLogActivity::class.java))
                    }
                }
        // Three views share one throttle window, and all of them open PremiumActivity.
        val mClickVouchers =
            Observable.merge(
                mBinding.clickVouchers.clicks(),
                mBinding.headerView.clickGems.clicks(),
                mBinding.headerView.clickVoucher.clicks()
            )
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    handleExitAction(from = "mine") {
                        val context = requireContext()
                        context.startActivity(Intent(context, PremiumActivity::class.java))
                    }
                }

        // The click subscriptions are held in the inherited disposables together with the
        // view-model subscriptions added below.
        disposables.addAll(
            mHeaderView,
            mActivity,
            mRecharge,
            mClickUnlocked,
            mClickRecharge,
            mClickVouchers,
            mMessage,
            mShare,
            mHelpCenter,
            mSetting,
            rating
        )

        // hide() hides the subject's identity, so this side can only observe it. observeOn moves
        // each emission to the main thread before any view is touched.
        disposables.add(
            accountCenterViewModel.user.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setUpUser)
        )
        disposables.add(
            accountCenterViewModel.userHistory.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateUserHistory(it) }
        )
        // This is the only stream taken from the activity-scoped MainViewModel; the others come
        // from the fragment's own view models.
        disposables.add(
            mainViewModel.userNotification.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateUserNotification(it) }
        )
        disposables.add(
            accountCenterViewModel.actOperation.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateActOperation(it) }
        )
        // Every Resource state, including Loading and Failure, reaches updateShareInfo, which
        // drives the dialogs.
        disposables.add(
            accountCenterViewModel.shareInfo.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { updateShareInfo(it) }
                .subscribe()
        )
        disposables.add(
            accountCenterViewModel.motionMenu.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateMotionMenu(it) }
        )
    }

    /**
     * Fills the header only for a logged-in user (id above 0). onResume resets the header for the
     * other case.
     */
    private fun setUpUser(info: User) {
        if (RepositoryProvider.getUserId() > 0) {
            with(mBinding.headerView) {
                // Glide is tied to this fragment's lifecycle. The default avatar is used as both
                // placeholder and error image, the image is cropped to a circle, and no transition
                // runs.
                Glide.with(this@MineFragment)
                    .load(info.avatar)
                    .apply(
                        RequestOptions.placeholderOf(R.drawable.ic_user_default)
                            .error(R.drawable.ic_user_default).circleCrop().dontAnimate()
                    )
                    .into(avatar)
                // The nickname shows only when info.id is above 0 and userType is 2. For example,
                // a logged-in user with userType 1 still sees the welcome text.
                nickname.text =
                    if (info.id > 0 && info.userType == 2) info.nick else getString(R.string.mine_welcome)
                coinCount.text = info.coins.toString()
                voucherCount.text = info.vouchers.toString()
                premiumCount.text = info.premium.toString()
            }
            // The dot is hidden only when the user has checked in and no reward notification asked
            // for it. For example, checkedIn true with hasEarnRewardsRedDot false gives GONE; any
            // other combination gives VISIBLE.
            earnRewardsChecked = info.checkedIn
            mBinding.earnRewardsRedDot.visibility =
                if (earnRewardsChecked && !hasEarnRewardsRedDot) View.GONE else View.VISIBLE
        }
    }

    /**
     * Each section is applied only when its part is non-null, so a notification without a message
     * part leaves the message badge as it was.
     */
    private fun updateUserNotification(info: UserNotification) {
        val feedback = info.feedback
        if (feedback != null) {
            // When feedback.show is true the help-center badge shows the count; otherwise the
            // badge is hidden and its text cleared.
            mBinding.helpCenterText.visibility = if (feedback.show) View.VISIBLE else View.GONE
            if (feedback.show) {
                mBinding.helpCenterText.visibility = View.VISIBLE
                mBinding.helpCenterText.text = feedback.count.toString()
            } else {
                mBinding.helpCenterText.visibility = View.GONE
                mBinding.helpCenterText.text = ""
            }
        }
        val reward = info.reward
        if (reward != null) {
            // The flag follows the latest notification: a later one with show false clears it,
            // so setUpUser uses whatever the most recent notification asked for.
            hasEarnRewardsRedDot = reward.show
            // Same rule as setUpUser from the other side: the dot is hidden only when show is
            // false and the user has checked in. For example, show true makes it VISIBLE whatever
            // the check-in state.
            mBinding.earnRewardsRedDot.visibility =
                if (!reward.show && earnRewardsChecked) View.GONE else View.VISIBLE
        }
        val activity = info.activity
        if (activity != null) {
            mBinding.activeCenterRedDot.visibility = if (activity.show) View.VISIBLE else View.GONE
        }
        val message = info.message
        if (message != null) {
            if (message.show) {
                // Counts of 99 or more are capped. For example, 120 and 99 both show "99+", and 98
                // shows "98".
                if (message.count >= 99) {
                    mBinding.headerView.messageCount.text = "99+"
                } else {
                    mBinding.headerView.messageCount.text = message.count.toString()
                }
                mBinding.headerView.messageCount.visibility = View.VISIBLE
            } else {
                mBinding.headerView.messageCount.visibility = View.GONE
            }
        }
    }

    /**
     * Reads only the first history entry. Its loginType indexes avatarResIds: 3 gives the Google
     * icon, 4 Facebook, 6 email, and 0, 1, 2 and 5 a transparent color.
     */
    private fun updateUserHistory(history: List<User>) {
        if (RepositoryProvider.getUserId() > 0) {
            with(mBinding.headerView) {
                loginType.setImageResource(avatarResIds[history[0].loginType])
                val format = getString(R.string.mine_user_id)
                // mine_user_id is a format pattern, filled with the first entry's id through
                // String.format.
                userId.text = format.format(history[0].id)
            }
        }
    }

    /**
     * The banner shows only when total is positive and the operations list is non-empty; otherwise
     * the banner and its group are hidden. The indicator depends on total, not on the list size.
     * For example, total 1 shows one banner with no indicator.
     */
    private fun updateActOperation(operation: ActOperationList) {
        val total = operation.total
        val operations = operation.operations
        if (total > 0 && !operations.isNullOrEmpty()) {
            // Placeholder and error images are set on the banner's image options before the new
            // data is passed in.
            mBinding.banner.imageOptions.placeholderRes = R.drawable.banner_placeholder
            mBinding.banner.imageOptions.errorRes = R.drawable.banner_placeholder
            mBinding.banner.setData(operations.map { BannerOperationItem(it) })
            if (total < 2) {
                mBinding.banner.indicator.visibility = View.GONE
            } else {
                mBinding.banner.indicator.visibility = View.VISIBLE
            }
            mBinding.bannerGroup.visibility = View.VISIBLE
            mBinding.banner.visibility = View.VISIBLE
            // Each operation logs event_banner_show with position "19" and its own id.
            for (item in operations) {
                AnalyticsHolder.mFbLogger.logEvent(
                    "event_banner_show",
                    bundleOf("position" to "19", "event_id" to item.id.toString())
                )
            }
            // Only the first operation's exposure is reported here.
            sensorsAnalyticsViewModel.trackExposure(
                "2",
                operations[0].id.toString(),
                "0",
                true,
                operations[0].eventId,
                operations[0].groupId.toString()
            )
            // A LibraryCallback built with 1, this fragment and the operations is attached to
            // indicator position changes.
            mBinding.banner.setOnIndicatorPositionChangedListener(LibraryCallback(1, this, ActivityContext(operations)))
            // Returning here keeps the hide branch below for the empty case only.
            return
        }
        mBinding.bannerGroup.visibility = View.GONE
        mBinding.banner.visibility = View.GONE
    }

    /**
     * Loading shows the loading dialog. Success dismisses it and, when data is non-null, opens the
     * share dialog with title, des, img_url and link, then enqueues the finish-benefits work. A
     * Success with null data only dismisses. Failure dismisses and toasts a message built from the
     * state's desc and code. Any other state does nothing.
     */
    private fun updateShareInfo(
        resource: Resource<ShareInfo>
    ) {
        val state = resource.state
        if (state is ResourceState.Loading) {
            loadingDialog.show()
        } else if (state is ResourceState.Success) {
            loadingDialog.dismiss()
            val info = resource.data
            if (info != null) {
                val fragment = ShareDialogFragment()
                fragment.arguments = bundleOf(
                    "title" to info.title,
                    "des" to info.desc,
                    "img_url" to info.imageUrl,
                    "link" to info.link
                )
                fragment.show(childFragmentManager, "ShareDialogFragment")
                WorkScheduler.enqueueFinishBenefits()
            }
        } else if (state is ResourceState.Failure) {
            loadingDialog.dismiss()
            val message = util.Errors.errorMessage(requireContext(), state.desc, state.code)
            ToastUtil.show(context, message)
        }
    }

    /**
     * Items whose position is exactly "up" go to the upper list. Everything else, including a null
     * or any other value, goes to the lower list, and each list keeps the menu's order. An empty
     * side is hidden without calling setNewData, so its adapter keeps its previous items.
     */
    private fun updateMotionMenu(menu: List<MotionMenuItem>) {
        val upItems = ArrayList<MotionMenuItem>()
        val downItems = ArrayList<MotionMenuItem>()
        for (item in menu) {
            if (item.position == "up") {
                upItems.add(item)
                continue
            }
            downItems.add(item)
        }
        if (upItems.isNotEmpty()) {
            mBinding.motionMenuUp.visibility = View.VISIBLE
            motionMenuUpAdapter.setNewData(upItems)
        } else {
            mBinding.motionMenuUp.visibility = View.GONE
        }
        if (downItems.isNotEmpty()) {
            mBinding.motionMenuDown.visibility = View.VISIBLE
            motionMenuDownAdapter.setNewData(downItems)
        } else {
            mBinding.motionMenuDown.visibility = View.GONE
        }
    }

    // Indexed by the user's login type
    private val avatarResIds: Array<Int> = arrayOf(
        R.color.transparent,
        R.color.transparent,
        R.color.transparent,
        R.drawable.ic_user_info_google,
        R.drawable.ic_user_info_facebook,
        R.color.transparent,
        R.drawable.ic_user_info_email
    )

    /**
     * Adapts an ActOperation to the banner: the image URL comes from operation.image, and getItem
     * returns the operation itself.
     */
    inner class BannerOperationItem(val operation: ActOperation) : BannerView.BannerItem<Any> {
        override fun getImageUrl(): String =
            operation.image

        override fun getItem(): Any =
            operation
    }

    /**
     * Binds one menu row. badgeType 1 shows the red dot, 2 or 3 shows the text badge and its
     * background, and any other value shows neither. The icon loads through Glide with a grey
     * placeholder and error color.
     */
    private class MotionMenuAdapter :
        BaseQuickAdapter<MotionMenuItem, BaseViewHolder>(R.layout.user_center_motion_menu_item) {
        override fun convert(helper: BaseViewHolder, item: MotionMenuItem) {
            val icon = helper.getView<ImageView>(R.id.motion_menu_icon)
            val shapeableImageView =
                helper.getView<ShapeableImageView>(R.id.motion_menu_message_text_bg)
            Glide.with(icon)
                .load(item.iconUrl)
                .placeholder(R.color.color_E8E6E6)
                .error(R.color.color_E8E6E6)
                .into(icon)
            helper
                .setText(R.id.motion_menu_title, item.title)
                .setVisible(R.id.motion_menu_message_text, item.badgeType == 2 || item.badgeType == 3)
                .setVisible(R.id.motion_menu_message_text_bg, item.badgeType == 2 || item.badgeType == 3)
                .setVisible(R.id.motion_menu_red_dot, item.badgeType == 1)
                .setText(R.id.motion_menu_message_text, item.badgeText)
            // The badge color is applied only when badgeColor is non-empty. Color.parseColor
            // accepts #RRGGBB, #AARRGGBB or a named color and throws IllegalArgumentException for
            // anything else.
            if (item.badgeColor.isNotEmpty()) {
                when (item.badgeType) {
                    1 -> {
                        helper.setBackgroundColor(R.id.motion_menu_red_dot, Color.parseColor(item.badgeColor))
                    }
                    2, 3 -> {
                        shapeableImageView.setBackgroundColor(Color.parseColor(item.badgeColor))
                    }
                }
            }
        }
    }

    /**
     * Two separate instances keep the upper and lower lists' data independent. Both are created on
     * first access in onViewCreated.
     */
    private val motionMenuUpAdapter: MotionMenuAdapter by lazy {
        MotionMenuAdapter()
    }
    private val motionMenuDownAdapter: MotionMenuAdapter by lazy {
        MotionMenuAdapter()
    }

    companion object {
        const val defaultFlag = 0

        /** The settings entry's click as ActivityCenterClickListener (15) hands it on: the settings open. */
        fun toSetting(fragment: MineFragment, v: View?) {
            // Opens settings and logs the same events as the settings click in onViewCreated. It
            // also passes the given view, which may be null, to the Sensors auto-track click
            // helper.
            fragment.startActivity(Intent(fragment.requireContext(), SettingsActivity::class.java))
            AnalyticsHolder.mFbLogger.logEvent("settings_click", null)
            AnalyticsHolder.mAnalytics.settingsClick()
            com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
