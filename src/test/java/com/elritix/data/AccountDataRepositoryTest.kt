package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountDataRepositoryTest {

    private lateinit var server: BackendServer
    private lateinit var store: CoreStore

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-12")).blockingGet().token
    }

    @After
    fun stop() = server.stop()

    @Test
    fun listsTheUsersOrdersAndNoCostBooksBeforeAnyUnlock() {
        store.network.api.createOrder("coins_330", "googleplay", 0, "0", "", "inapp", null, null, null).blockingGet()
        val repository = AccountDataRepository(store)

        val orders = repository.listPurchaseDetail(0).blockingGet()
        assertEquals(listOf("coins_330" to 300), orders.map { it.sku to it.coins })
        assertEquals(0, orders[0].status)
        assertEquals(emptyList<Any>(), repository.listCostBooks(0).blockingGet())
    }
}
