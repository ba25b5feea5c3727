/*
 * RewardHostActivity adds nothing to BaseActivity, so launching it runs only the base class's
 * setup. One test checks that the VIP daily reward worker is queued only when the stored
 * last-reward time is old enough. The other checks that the reward dialog keeps its text across an
 * activity recreation.
 */
package app.framework.common

import app.framework.common.injection.RepositoryProvider
import android.widget.TextView
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.rewards.RewardsDialog
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import group.deny.app.data.worker.WorkScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class RewardHostActivity : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun aSignedInReaderIsSentForTheVipRewardOncePerDay() {
        // Port 0 lets the server pick a free port. The finally block stops it even when an
        // assertion fails.
        val server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        try {
            // The key includes the guest session's id, so the time is stored for that session.
            val key = "last_got_vip_rewards_time:${GuestSession.start().id}"
            // get() waits on the WorkManager future for the infos of that unique work name.
            fun queued() = WorkScheduler.workManager.getWorkInfosForUniqueWork("GetVipDailyRewardsWorkerFox").get().size
            // A reward time of now means no worker should be queued.
            RepositoryProvider.store.cache.setLong(System.currentTimeMillis(), key)
            Robolectric.buildActivity(RewardHostActivity::class.java).setup()
            assertEquals(0, queued())
            // Two days ago, 2 × 86,400,000 ms, is old enough, and exactly one worker is queued.
            RepositoryProvider.store.cache.setLong(System.currentTimeMillis() - 2 * 86_400_000L, key)
            Robolectric.buildActivity(RewardHostActivity::class.java).setup()
            assertEquals(1, queued())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theVipRewardStaysShownWhenTheScreenTurns() {
        val host = Robolectric.buildActivity(RewardHostActivity::class.java).setup()
        RewardsDialog("Coins", "5").show(host.get().supportFragmentManager, "VipRewardsDialog")
        // recreate rebuilds the activity, and the fragment manager restores the dialog under its
        // tag. waitFor polls until the restored dialog has a view.
        host.recreate()
        waitFor { host.get().supportFragmentManager.findFragmentByTag("VipRewardsDialog")?.view != null }
        val dialog = host.get().supportFragmentManager.findFragmentByTag("VipRewardsDialog") as RewardsDialog
        val shown = dialog.requireView().findViewById<TextView>(R.id.rewards_amount).text.toString()
        // The restored text must match the formatted string built from "Coins" and "5", so the
        // dialog's arguments survive recreation.
        assertEquals(host.get().getString(R.string.work_rewards_amount, "Coins", "5"), shown)
    }
}
