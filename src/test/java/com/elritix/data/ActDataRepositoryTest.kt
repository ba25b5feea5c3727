/*
 * Covers ActDataRepository's two kinds of stored campaign. The splash act is saved, read back with
 * a positive time and equal content, and then cleared to null. Popup acts are first saved locally
 * for position 2 and listed. A fetch from a BackendServer that runs no popup campaign then returns
 * none and replaces the stored list, so the same position reads empty.
 */
package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.network.model.ActOperationModel
import com.elritix.data.network.model.PopupActListModel
import com.elritix.domain.model.ActOperation
import com.novelwolf.server.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActDataRepositoryTest {

    @Test
    fun keepsTheSplashActUntilCleared() {
        val acts = ActDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))
        val act = ActOperation(
            3, "Sale", "", "https://example.org/sale", 0, 100L, 200L, 0L, 1, 0, 0, "banner.png",
            listOf(1f, 2f, 3f, 4f), emptyList(), 0
        )

        acts.saveSplashAct(act)
        val (time, saved) = acts.getSplashActOperation()
        // getSplashActOperation returns a pair of the saved time and the act; the test only
        // requires the time to be positive.
        assertTrue(time > 0)
        assertEquals(act, saved)

        acts.clearSplashAct()
        assertNull(acts.getSplashActOperation().second)
    }

    @Test
    fun fetchedPopupsReplaceTheStoredOnes() {
        val server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        var result: Result<Unit>? = null
        // Room refuses the main thread, as in the app.
        Thread {
            // runCatching keeps any assertion failure from the worker in result. An exception left
            // inside the thread would not fail the test.
            result = runCatching {
                val store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
                val acts = ActDataRepository(store)
                store.savePopupActs(PopupActListModel(listOf(ActOperationModel(id = 5, title = "Old sale", popPosition = 2))))
                assertEquals(listOf(5), acts.rxPopupActs(2).blockingFirst().map { it.id })
                // The server runs no popup campaign now, so the stored one goes.
                assertEquals(emptyList<ActOperation>(), acts.fetchPopupActs().blockingGet())
                assertEquals(emptyList<ActOperation>(), acts.rxPopupActs(2).blockingFirst())
            }
        }.apply { start(); join() }
        server.stop()
        // getOrThrow rethrows the worker's failure on the test thread, after the server has
        // stopped, so JUnit reports it.
        result!!.getOrThrow()
    }
}
