/*
 * Routes back presses and the back key through the ActionDialogDelegateFragment found by tag, so
 * that fragment can show an exit action dialog or consume the exit. On each start, a logged-in
 * user who has not yet received VIP daily rewards today gets a unique background worker queued. A
 * RewardsDialog is shown when that worker's output reports a reward. Subclasses cannot override
 * onKeyDown or onStart, because both are final.
 */
package app.framework.common

import android.content.Intent
import android.view.KeyEvent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.login.LoginActivity
import app.framework.common.ui.rewards.RewardsDialog
import group.deny.app.data.worker.WorkScheduler
import utils.CollectionUtils
import yb.ActionDialogData

abstract class BaseActivity : BaseConfigActivity() {
    /**
     * The fragment is looked up once, on first use. If it is not added yet at that moment, lazy
     * keeps the null result for this activity's lifetime.
     */
    private val delegateFragment by lazy {
        supportFragmentManager.findFragmentByTag("ActionDialogDelegateFragment")
    }


    override fun onBackPressed() {
        // The default back behavior is skipped only when the delegate fragment reports the exit as
        // handled. With default arguments, only the fragment's handleExit is asked.
        if (handleExitAction(this)) {
            return
        }
        super.onBackPressed()
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is sent through onBackPressed and always reported as consumed, so it gets
        // the same exit handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    final override fun onStart() {
        super.onStart()
        val rankingRepository = RepositoryProvider.getRankingRepository()
        val vipRewardLastTime = rankingRepository.lastGotVipDailyRewardsTime
        val today = System.currentTimeMillis()
        // A stored time of 0 means the rewards were never received. Otherwise the worker runs only
        // when the stored time falls on a different day than now.
        if (RepositoryProvider.isLoggedIn() && (vipRewardLastTime == 0L || !CollectionUtils.isSameDay(
                vipRewardLastTime,
                today
            ))
        ) {


            val request = WorkScheduler.createWorkRequest("GetVipDailyRewardsWorkerFox", null)
            // REPLACE means a start while a request with this name is still pending replaces the
            // older request instead of adding another.
            WorkScheduler.workManager.beginUniqueWork(
                "GetVipDailyRewardsWorkerFox",
                ExistingWorkPolicy.REPLACE,
                request as OneTimeWorkRequest
            ).enqueue()


            // The observation is tied to this activity's lifecycle, so it stops when the activity
            // is destroyed.
            WorkScheduler.workManager.getWorkInfoByIdLiveData(request.id).observe(this, LambdaObserver2<WorkInfo?> {
                if (it != null && it.state == WorkInfo.State.SUCCEEDED) {
                    val strs = it.outputData.getString("OUTPUT_STR")?.split(",") ?: emptyList()
                    // OUTPUT_STR is split on commas and needs at least three fields with a first
                    // field other than "0". For example, "10,a,b" shows RewardsDialog("10", "a"),
                    // while "0,a,b" or "10,a" shows nothing.
                    if (strs.size > 2 && strs[0] != "0") {
                        RewardsDialog(strs[0], strs[1]).show(
                            supportFragmentManager,
                            "VipRewardsDialog"
                        )
                    }
                }
            })
        }
    }

    companion object {

        /**
         * If currently is logged in, then run the block, otherwise goto login page.
         *
         * @param activity The activity.
         * @param block The code block.
         */
        fun runIfLoggedIn(activity: BaseActivity, block: () -> Unit) {
            if (RepositoryProvider.isVip()) {
                block()
            } else {
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            }
        }

        /**
         * Returns false when no ActionDialogDelegateFragment is attached. Otherwise it returns
         * whatever the fragment reports.
         */
        fun handleExitAction(
            activity: BaseActivity,
            isFree: Boolean = false,
            forceExit: Boolean = false,
            withAction: Boolean = false,
            fromBackKey: Boolean = false
        ): Boolean {
            var result = false
            val delegateFragment = activity.delegateFragment
            if (delegateFragment is ActionDialogDelegateFragment) {
                if (withAction) {
                    val page = delegateFragment.currentPage
                    val initData = delegateFragment.viewModel
                    val pageDataProducer = initData.dialogConfig
                    val actionItem = pageDataProducer?.pages?.get(page)
                    // The dialog for the current page is tried first, with type exit_from_free or
                    // exit_from_vip chosen by isFree. An empty page, missing config, missing page
                    // entry, or a false result from showActionDialog falls back to handleExit.
                    if ((page.isNotEmpty() && pageDataProducer != null && actionItem != null && delegateFragment.showActionDialog(
                            page,
                            actionItem,
                            if (isFree) "exit_from_free" else "exit_from_vip"
                        )) || delegateFragment.handleExit(forceExit, fromBackKey)
                    ) {
                        result = true
                    }
                } else {
                    if (delegateFragment.handleExit(forceExit, fromBackKey)) {
                        result = true
                    }
                }
            }
            return result
        }
    }

    /**
     * Pairs a page with its dialog data by key. RequestDataSubscriber publishes these through
     * pageDataSubject.
     */
    class PageData(val page: String, val details: Map<String, ActionDialogData>)
}
