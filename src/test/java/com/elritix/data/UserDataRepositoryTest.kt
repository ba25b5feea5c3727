/*
 * Checks that UserDataRepository's nickname change reaches both the server and the stored user
 * row, and that a nickname the server refuses leaves the row as it was. Setup registers a device
 * and sets its token on the client. It then stores a matching user row on a worker, so the
 * repository has a current user to change.
 */
package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.AuthUuidModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    /** Database work comes on worker threads in the app, as here. */
    private fun <T> onWorker(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        val auth = store.network.api.autoRegister(AuthUuidModel("device-5")).blockingGet()
        store.network.client.token = auth.token
        onWorker {
            store.database.provider.db.stateDao().storeState(
                entity.User(auth.user.uid, "guest", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, false, false, 6, auth.token, 1L, 0, 0)
            )
        }
    }


    @Test
    fun aNewNicknameReachesTheServerAndTheStoredUserButARefusedOneChangesNothing() {
        val repository = UserDataRepository(store)
        // Reads the nick from the stored row, on a worker, each time it is called.
        val stored = { onWorker { store.database.provider.db.stateDao().getState()!!.nick } }

        onWorker { repository.setNickname("Night Owl").blockingAwait() }
        assertEquals("Night Owl", stored())
        // The repository's own user info shows the new nick as well as the stored row.
        assertEquals("Night Owl", onWorker { repository.getUserInfo().blockingGet() }.nick)

        val refused = onWorker { runCatching { repository.setNickname("  ").blockingAwait() } }
        // A blank nickname fails with a ResolvedErrorException.
        assertTrue(refused.exceptionOrNull() is ResolvedErrorException)
        // The row still holds Night Owl after the refusal.
        assertEquals("Night Owl", stored())
    }
}
