/*
 * Runs the app's background workers through a real WorkManager under Robolectric, all against one
 * BackendServer shared by the whole class. Before each test, start points NetworkConfig at that
 * server, injects the repositories and builds a fresh WorkManager. Most tests then sign in with
 * the UUID login worker before running the worker under test. run enqueues a one-time request and
 * polls its WorkInfo until the state is finished, and the test then checks that state and what the
 * worker left in the cache or preferences.
 */
package group.deny.app.data.worker

import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** The background jobs, each run through WorkManager against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {

    companion object {
        // One server for the class: RepositoryProvider is set up once per process and keeps its session.
        private val server: BackendServer by lazy { BackendServer.start(0) }

        @JvmStatic
        @AfterClass
        fun stop() = server.stop()
    }

    private lateinit var workManager: WorkManager

    @Before
    fun start() {
        NetworkConfig.baseUrl = server.baseUrl()
        val app = RuntimeEnvironment.getApplication()
        RepositoryProvider.inject(app)
        // The WorkManager instance is static and outlives each test, and WorkManager.initialize
        // throws if one is already set, so the old one is cleared first.
        WorkManagerImpl.setDelegate(null)
        // Robolectric reports no process name, so the default process is named for the scheduler.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        workManager = WorkManager.getInstance(app)
    }

    /** Runs [worker] and returns the state it ends in. */
    private fun run(worker: Class<out ListenableWorker>, data: Data = Data.EMPTY): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(worker).setInputData(data).build()
        workManager.enqueue(request)
        // Up to 1500 polls with a 20 ms sleep each gives a worker roughly 30 seconds before the
        // test fails.
        repeat(1500) {
            // Robolectric holds work posted to the main looper until it is idled; the workers
            // themselves run on the single-thread executors set in start.
            shadowOf(Looper.getMainLooper()).idle()
            val info = workManager.getWorkInfoById(request.id).get()
            // isFinished is true for SUCCEEDED, FAILED and CANCELLED. A null info just leads to
            // another poll.
            if (info != null && info.state.isFinished) return info.state
            Thread.sleep(20)
        }
        throw AssertionError("${worker.simpleName} did not finish")
    }

    /**
     * Signs in as a guest; tests that need a user id or a session call this first.
     */
    private fun login() {
        assertEquals(WorkInfo.State.SUCCEEDED, run(UuidLoginWorker::class.java))
        assertTrue(RepositoryProvider.isLoggedIn())
    }

    @Test
    fun syncJobsRunForTheSignedInGuest() {
        login()
        // All of these run one after another under the same login, and a failure names the worker
        // through simpleName.
        for (worker in listOf(BookshelfPullWorker::class.java, BookHistoryPullWorker::class.java, ActFetcherWorker::class.java,
                PushRegisterWorker::class.java, AdsConfigSyncWorker::class.java, ShieldChapterWorker::class.java,
                AsyncUserPreferenceWorker::class.java, TapjoyWorker::class.java, SplashActWorker::class.java,
                ReadingReportWorker::class.java, BookshelfPushWorker::class.java, InitBookshelfWorker::class.java,
                NewUserRecommendWorker::class.java, ReaderRewardSwitchWorker::class.java, H5OfflineCheckWorker::class.java,
                ReportCatchLogsWorker::class.java, BookHistoryPushWorker::class.java)) {
            assertEquals(worker.simpleName, WorkInfo.State.SUCCEEDED, run(worker))
        }
        // With true as the default, this fails both when the key is missing and when it holds
        // true, so some worker in the list must have written false.
        assertFalse(preference.AppPreferences.mPreferences2.getBoolean("reader_ads_switch", true))
    }

    @Test
    fun theAppKeepsThePushServicesTokenForItsUpload() {
        // The app's start asked the push service (its stand-in has no token, so it answers empty).
        app.framework.common.ui.await { preference.AppPreferences.mPreferences.contains("fcm_token") }
        login()
        assertEquals(WorkInfo.State.SUCCEEDED, run(PushRegisterWorker::class.java))
    }

    @Test
    fun adConvertReportTurnsTheFlagOff() {
        val cache = RepositoryProvider.store.cache
        // The flag starts as true so that a false afterwards can only come from the worker, and
        // the default of true makes a removed key fail too.
        cache.putBoolean("report_ad_convert", true)
        val ids = Data.Builder().putString("gaid", "abc").putBoolean("isEmptyReport", false).build()
        assertEquals(WorkInfo.State.SUCCEEDED, run(AdCovertWorker::class.java, ids))
        assertFalse(cache.getBoolean("report_ad_convert", true))
    }

    @Test
    fun userPrefersAreStoredForTheUser() {
        login()
        val prefers = Data.Builder().putIntArray("extra_prefers", intArrayOf(2, 5)).build()
        assertEquals(WorkInfo.State.SUCCEEDED, run(SaveUserPrefersWorker::class.java, prefers))
        // The key is user_prefers: plus the signed-in user's id, and the array 2, 5 is expected to
        // be joined with commas into "2,5".
        assertEquals("2,5", RepositoryProvider.store.cache.getString("user_prefers:${RepositoryProvider.getUserId()}", ""))
    }

    @Test
    fun vipDailyRewardFailsWithoutVipAndKeepsTheTime() {
        login()
        // The guest has no VIP, so both variants fail, but the first must still have recorded a
        // time greater than zero.
        assertEquals(WorkInfo.State.FAILED, run(GetVipDailyRewardsWorkerFox::class.java))
        assertTrue(RepositoryProvider.getRankingRepository().lastGotVipDailyRewardsTime > 0)
        assertEquals(WorkInfo.State.FAILED, run(GetVipDailyRewardsWorker::class.java))
    }

    @Test
    fun appIdIsBoundOnceTheAnalyticsIdsExist() {
        login()
        val cache = RepositoryProvider.store.cache
        // Both analytics ids are put in the cache before the run, since binding is expected to
        // succeed once they exist.
        cache.putString("distinct_id", "d-1")
        cache.putString("sensors_channel", "play")
        assertEquals(WorkInfo.State.SUCCEEDED, run(group.deny.common.BindAppIdWorker::class.java))
    }

    @Test
    fun adIdIsNotReportedWithoutOne() {
        login()
        // With no input data, the worker is expected to end as FAILED.
        assertEquals(WorkInfo.State.FAILED, run(ReportADIDWorker::class.java))
    }
}
