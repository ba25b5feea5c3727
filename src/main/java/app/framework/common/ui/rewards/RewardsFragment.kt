package app.framework.common.ui.rewards

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerRefreshBinding
import app.bookstore.model.CheckInDay
import app.bookstore.model.PointWall
import app.framework.common.BaseFragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.dialog.NormalRulesDialog
import app.framework.common.ui.rewards.dialog.CheckInSuccessDialog
import app.framework.common.widgets.DefaultStateHelper
import com.novelwolf.app.R
import com.tapjoy.Tapjoy
import group.deny.ad.rewarded.RewardedVideo
import io.reactivex.android.schedulers.AndroidSchedulers
import state.LoadState
import util.Errors
import util.ToastUtil

/**
 * The rewards page: the 7-day check-in, the ad group, the point wall and the task groups. A
 * check-in shows the day's reward in the check-in dialog; a finished task's "claim" gets its
 * reward from the server.
 */
class RewardsFragment : BaseFragment<RecyclerRefreshBinding>() {

    val viewModel: MissionViewModel by viewModels { MissionViewModel.MissionViewModelFactory() }
    lateinit var mStateHelper: DefaultStateHelper
    private val controller = MissionController()

    fun getHomeController() = controller

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerRefreshBinding =
        RecyclerRefreshBinding.bind(inflater.inflate(R.layout.rewards_refresh_list, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.toolbar.setTitle(R.string.rewards_title)
        // Left from an ended process, the dialog has no reward to tell and goes.
        (childFragmentManager.findFragmentByTag("CheckInSuccessDialog") as? CheckInSuccessDialog)?.let {
            if (viewModel.missionPageSubject.value == null) it.dismissAllowingStateLoss() else fillCheckIn(it)
        }
        mBinding.toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        controller.setAdvancedTitle(getString(R.string.mission_advanced_title))
        controller.setDailyTitle(getString(R.string.mission_daily_title))
        controller.setReadingTitle(getString(R.string.mission_reading_title))
        controller.setOnSignListener(object : SignListener {
            override fun onCheckInDayClicked(day: CheckInDay) {
                viewModel.checkInTrigger.onNext(0)
            }

            override fun onWatchAdClicked() {
                watchAd("check_in")
            }
        })
        controller.adClickedListener = { watchAd("mission_ads") }
        controller.checkRuleListener = {
            NormalRulesDialog.newInstance(getString(R.string.rewards_check_in_rule), getString(R.string.rewards_check_in_rules))
                .show(childFragmentManager, "NormalRulesDialog")
        }
        controller.setOnDailyListener { task ->
            // A finished task is claimed; one under way sends the reader back to read.
            if (task.status == "receive") viewModel.missionClicks.onNext(task) else activity?.finish()
        }
        controller.setOnPointStoreListener(::openPointWall)
        controller.setOnToActiveCenterListener {
            startActivity(Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/actcenter"))
                .setPackage(requireContext().packageName))
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.setController(controller)
        mBinding.refreshLayout.setOnRefreshListener { viewModel.requestMissionPage() }
        mStateHelper = DefaultStateHelper(mBinding.statusLayout).apply {
            bindLifecycle(viewLifecycleOwner)
            setErrorState(getString(R.string.something_went_wrong)) {
                showLoading()
                viewModel.requestMissionPage()
            }
            showLoading()
        }
        ensureSubscribe()
    }

    private var started = false

    override fun onStart() {
        super.onStart()
        // Back from another screen (a book read or added to the library there), the tasks are read again.
        if (started) viewModel.requestMissionPage() else started = true
    }

    private fun ensureSubscribe() {
        addDisposable(viewModel.missionPageSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            mBinding.refreshLayout.isRefreshing = false
            val page = it.data
            if (it.state == LoadState.Success && page != null) {
                controller.setCheckIn(page.checkInInfo)
                controller.setOnceList(page.missions.once)
                controller.setDailyList(page.missions.daily)
                controller.setReadList(page.missions.reading)
                mStateHelper.showContent()
                // The point wall joins below the check-in once the page is in, so the page opens on its top.
                if (!pointWallLoaded) loadPointWall()
            } else {
                mStateHelper.showError()
            }
        })
        addDisposable(viewModel.checkInResult.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val failure = it.state as? LoadState.Failure
            if (failure != null) {
                ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), failure.desc, failure.code))
            } else {
                controller.markChecked()
                // The kept page is loaded again, so a screen made anew shows the day checked in.
                viewModel.requestMissionPage()
                viewModel.checkInRecommend = it.data
                // An answer that comes while the app is left (its state saved) comes up on return.
                childFragmentManager.beginTransaction().add(fillCheckIn(CheckInSuccessDialog()), "CheckInSuccessDialog").commitAllowingStateLoss()
            }
        })
        addDisposable(viewModel.missionResult.observeOn(AndroidSchedulers.mainThread()).subscribe {
            val failure = it.state as? LoadState.Failure
            if (failure != null) {
                ToastUtil.show(requireContext(), Errors.errorMessage(requireContext(), failure.desc, failure.code))
            } else {
                controller.markFinished(it.data ?: -1)
                viewModel.requestMissionPage()
                ToastUtil.show(requireContext(), getString(R.string.mission_claimed))
            }
        })
        addDisposable(viewModel.finishMissionResult.observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it.state == LoadState.Success) controller.markReady(it.data ?: -1)
        })
        addDisposable(viewModel.rewardsState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            controller.refreshAdsGroup(it)
        })
    }

    /** The check-in dialog's recommendation, message and today's reward, also for one made anew with the screen. */
    private fun fillCheckIn(dialog: CheckInSuccessDialog): CheckInSuccessDialog {
        dialog.recommend = viewModel.checkInRecommend
        dialog.message = getString(R.string.mission_check_in_success)
        dialog.coins = todayReward()
        return dialog
    }

    /** Today's check-in reward, as the calendar shows it. */
    private fun todayReward(): Int {
        val sign = viewModel.missionPageSubject.value?.data?.checkInInfo ?: return 0
        return sign.days.firstOrNull { it.dayKey == sign.todayKey }?.reward ?: 0
    }

    private var pointWallLoaded = false

    private fun loadPointWall() {
        pointWallLoaded = true
        addDisposable(RepositoryProvider.getBenefitsRepository().getPointWallList()
            .map { model -> model.positionList.flatMap { it.list }.map { PointWall(it.desc, it.imgUrl, it.pointsAdsId, it.pointsType, it.title) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ controller.setPointWall(it) }, { }))
    }

    /** The offer wall is an outside service: without it, the reader is told it is unavailable. */
    private fun openPointWall(pointWall: PointWall) {
        if (!Tapjoy.isConnected()) {
            ToastUtil.show(requireContext(), getString(R.string.mission_ad_unavailable))
            return
        }
        Tapjoy.setActivity(requireActivity())
        Tapjoy.getPlacement(pointWall.pointsAdsId, null).requestContent()
    }

    /** A rewarded ad grants nothing by itself; only a watched ad would let the server pay. */
    private fun watchAd(placement: String) {
        if (!RewardedVideo.isReady(placement)) {
            ToastUtil.show(requireContext(), getString(R.string.mission_ad_unavailable))
            return
        }
        RewardedVideo.show(requireActivity(), placement) { rewarded ->
            if (rewarded && placement == "check_in") controller.markCheckInWatchAd()
        }
    }
}
