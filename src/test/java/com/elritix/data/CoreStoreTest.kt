package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.transform.ExceptionTransform
import com.elritix.common.transform.RxStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class CoreStoreTest {

    private fun serverError(code: Int) = HttpException(
        Response.error<Any>(401, """{"code":$code,"message":"TOKEN EXPIRED"}""".toResponseBody("application/json".toMediaType()))
    )

    /** Database work and server errors come on worker threads in the app, as here. */
    private fun <T> onWorker(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun signsTheUserOutOnServerCodes5003To5999() {
        // The app's own store, made at its start: a second store would end its session apart.
        val store = app.framework.common.injection.RepositoryProvider.store
        val row = entity.User(7, "reader", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, false, false, 6, "tok", 1L, 0, 0)
        onWorker { store.database.provider.db.stateDao().storeState(row) }
        waitFor { store.getUserId() == 7 }
        assertEquals("tok", store.network.client.token)

        // A server code below the range is an ordinary error: the session stays.
        onWorker { ExceptionTransform.toResolvedError(serverError(5002)) }
        Thread.sleep(200)
        assertEquals(7, store.getUserId())

        onWorker { ExceptionTransform.toResolvedError(serverError(5003)) }
        // The session ends on a worker of its own; the stored row goes last.
        waitFor { onWorker { store.database.provider.db.stateDao().getState() } == null }
        assertEquals(0, store.getUserId())
        assertNull(store.token)
        assertEquals("", store.network.client.token)
        // An answer of the watch read before the session ended, and delivered after it, sets no user.
        onWorker { CoreStoreTokenListener(store)(row) }
        assertEquals(0, store.getUserId())
    }

    @Test
    fun balanceAndVipRefreshesWriteTheServersAccountIntoTheUserRow() {
        val server = com.novelwolf.server.BackendServer.start(0)
        try {
            com.elritix.common.network.NetworkConfig.baseUrl = server.baseUrl()
            val store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
            val auth = store.network.api.autoRegister(com.elritix.data.network.model.AuthUuidModel("device-1")).blockingGet()
            onWorker {
                store.database.provider.db.stateDao().storeState(
                    entity.User(auth.user.uid, "guest", "", "", "", 0, 0, 3, 0, 0, 0, 0, 0, false, true, 6, auth.token, 1L, 0, 0)
                )
            }
            waitFor { store.cachedUserId == auth.user.uid && store.user != null }
            // A new account starts with the data set's 20 vouchers; the stored row says 0 until refreshed.
            store.cancelBalanceRefresh()
            waitFor { onWorker { store.database.provider.db.stateDao().getState()!!.premium } == 20 }
            // The row's stale VIP level 3 goes once the server says the account holds none.
            RxStore.invalidate("refresh_points")
            waitFor { onWorker { store.database.provider.db.stateDao().getState()!!.run { !vipState && vipLevel == 0 } } }
        } finally {
            server.stop()
        }
    }
}
