package app.framework.common.ui.mine

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.LoadState

/** The mine tab's data for a signed-in guest: the app's share, the web rows and the user. */
@RunWith(RobolectricTestRunner::class)
class AccountCenterViewModelTest {
    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun shareIsLoadingThenTheAppsShare() {
        val model = AccountCenterViewModel()
        val states = model.shareInfo.test()
        model.getShareInfo()
        // Two values are awaited, a Loading state first and then the Success that carries the
        // share.
        states.awaitCount(2, { Thread.sleep(10) }, 60_000)
        assertTrue(states.values()[0].state is LoadState.Loading)
        assertTrue(states.values()[1].state is LoadState.Success)
        assertEquals("NovelWolf", states.values()[1].data?.title)
    }

    @Test
    fun theMotionMenuKeepsEachRowsPlace() {
        val model = AccountCenterViewModel()
        model.getUserCenterMotionMenu()
        // The observer subscribes only after the load has started, so this passes only if
        // motionMenu still hands its rows to a late subscriber.
        val rows = model.motionMenu.test().awaitCount(1, { Thread.sleep(10) }, 60_000).values()[0]
        assertEquals(listOf("up", "down"), rows.map { it.position })
    }

    @Test
    fun aRefreshBringsTheSignedInUser() {
        val model = AccountCenterViewModel()
        val user = model.user.test()
        // Changed on the server only: the refresh brings it.
        RepositoryProvider.store.network.api.setNickname("Refreshed").blockingGet()
        // Any value pushed into userRefresh starts the reload; the test waits for the observed
        // user to carry the server's new nickname and then checks it is the same signed-in id.
        model.userRefresh.onNext(1)
        app.framework.common.ui.await { user.values().lastOrNull()?.nick == "Refreshed" }
        assertEquals(RepositoryProvider.getUserId(), user.values().last().id)
    }
}
