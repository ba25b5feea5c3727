/*
 * Registers a device account against the StandInServer before each test, then creates one order
 * through the API. It checks that AccountDataRepository lists that order with its sku, coin count
 * and status 0, while the list of cost books is still empty.
 */
package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.AuthUuidModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        // The token returned by autoRegister goes onto the client, so every later call in the test
        // runs as this account.
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-12")).blockingGet().token
    }


    @Test
    fun listsTheUsersOrdersAndNoCostBooksBeforeAnyUnlock() {
        store.network.api.createOrder("coins_330", "googleplay", 0, "0", "", "inapp", null, null, null).blockingGet()
        val repository = AccountDataRepository(store)

        val orders = repository.listPurchaseDetail(0).blockingGet()
        // The order was created as coins_330 but lists 300 coins, so the count comes from the
        // server, not from the sku text.
        assertEquals(listOf("coins_330" to 300), orders.map { it.sku to it.coins })
        assertEquals(0, orders[0].status)
        assertEquals(emptyList<Any>(), repository.listCostBooks(0).blockingGet())
    }
}
