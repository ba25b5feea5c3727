package app.framework.common

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.GuestSession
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
        val server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        try {
            val key = "last_got_vip_rewards_time:${GuestSession.start().id}"
            fun queued() = WorkScheduler.workManager.getWorkInfosForUniqueWork("GetVipDailyRewardsWorkerFox").get().size
            RepositoryProvider.store.cache.setLong(System.currentTimeMillis(), key)
            Robolectric.buildActivity(RewardHostActivity::class.java).setup()
            assertEquals(0, queued())
            RepositoryProvider.store.cache.setLong(System.currentTimeMillis() - 2 * 86_400_000L, key)
            Robolectric.buildActivity(RewardHostActivity::class.java).setup()
            assertEquals(1, queued())
        } finally {
            server.stop()
        }
    }
}
