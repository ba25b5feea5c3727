package app.framework.common.ui.mine

import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import state.LoadState

/** The mine tab's data for a signed-in guest: the app's share, the web rows and the user. */
@RunWith(RobolectricTestRunner::class)
class AccountCenterViewModelTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        val guest = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis(), "sign")
            .subscribeOn(Schedulers.io()).blockingGet()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (RepositoryProvider.getUserId() == guest.id) break
            Thread.sleep(50)
        }
    }

    @After
    fun tearDown() {
        server.stop()
        Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test
    fun shareIsLoadingThenTheAppsShare() {
        val model = AccountCenterViewModel()
        val states = model.shareInfo.test()
        model.getShareInfo()
        states.awaitCount(2, { Thread.sleep(10) }, 5000)
        assertTrue(states.values()[0].state is LoadState.Loading)
        assertTrue(states.values()[1].state is LoadState.Success)
        assertEquals("NovelWolf", states.values()[1].data?.title)
    }

    @Test
    fun theMotionMenuKeepsEachRowsPlace() {
        val model = AccountCenterViewModel()
        model.getUserCenterMotionMenu()
        val rows = model.motionMenu.test().awaitCount(1, { Thread.sleep(10) }, 5000).values()[0]
        assertEquals(listOf("up", "down"), rows.map { it.position })
    }

    @Test
    fun aRefreshBringsTheSignedInUser() {
        val model = AccountCenterViewModel()
        model.userRefresh.onNext(1)
        val user = model.user.test()
        user.awaitCount(1, { Thread.sleep(10) }, 5000)
        assertEquals(RepositoryProvider.getUserId(), user.values().last().id)
    }
}
