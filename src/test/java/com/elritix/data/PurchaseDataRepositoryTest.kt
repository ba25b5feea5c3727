package com.elritix.data

import app.bookstore.model.CreateOrderResult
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
class PurchaseDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    /** Database work comes on worker threads in the app, as here. */
    private fun <T> onWorker(block: () -> T): T {
        var result: Result<T>? = null
        // A failure in the block is kept in the Result and rethrown by getOrThrow on the test
        // thread, so a failed check still fails the test.
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-11")).blockingGet().token
    }


    @Test
    fun aCreatedOrderIsKeptLocallyAndStaysUnpaidWhenTheServerCannotVerifyThePurchase() {
        val repository = PurchaseDataRepository(store)

        val order = onWorker {
            repository.createOrder("coins_330", "googleplay", 0, "0", "inapp", "US", null, null).blockingGet()
        } as CreateOrderResult
        // A new order starts with status 0 for the requested sku.
        assertEquals("coins_330" to 0, order.skuId to order.status)
        // The store's purchase token joins the local order, which then awaits completion.
        onWorker { repository.saveOrUpdateOrder("coins_330", "token-1", "googleplay", null) }
        // The local list holds the one order, now carrying the token saved for its sku.
        assertEquals(listOf(order.orderId to "token-1"), onWorker { repository.queryProductList() }.map { it.orderId to it.purchaseToken })

        val completed = onWorker {
            // runCatching turns the expected refusal into a Result, so the check below can test
            // the error's type.
            runCatching { repository.completeGooglePlay("app", "coins_330", "token-1", "googleplay", "US").blockingGet() }
        }
        assertTrue(completed.exceptionOrNull() is ResolvedErrorException)
        // The refused completion leaves the order listed with its status still 0.
        assertEquals(listOf(order.orderId to 0), onWorker { repository.queryProductList() }.map { it.orderId to it.status })
    }

    @Test
    fun paymentChannelsComeFromTheCacheForHalfAnHourUnlessARefreshIsForced() {
        val repository = PurchaseDataRepository(store)
        val fetched = repository.getPaymentChannels("inapp", false).toList().blockingGet()
        assertEquals(listOf(listOf("googleplay")), fetched.map { channels -> channels.channels.map { it.code } })
        // With the server stopped, the unforced call can only be answered from the cache.
        standIn.server.stop()
        assertEquals(fetched, repository.getPaymentChannels("inapp", false).toList().blockingGet())
        // A forced refresh skips the cache and so fails with no server to answer.
        assertTrue(runCatching { repository.getPaymentChannels("inapp", true).toList().blockingGet() }.isFailure)
    }
}
