package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreDataRepositoryTest {

    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun showsTheHomeFeedAndOnAFirstLoadTheStoredCopyFirst() {
        val store = StoreDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))

        val fetched = store.getStoreRecommends(null, false).toList().blockingGet()
        assertEquals(1, fetched.size)
        assertTrue(fetched[0].isNotEmpty() && fetched[0].any { it.books.isNotEmpty() })

        val firstLoad = store.getStoreRecommends(null, true).toList().blockingGet()
        assertEquals(listOf(fetched[0], fetched[0]), firstLoad)

        assertEquals(3, store.getGuessYouLike("", 0, 3).blockingGet().size)
    }
}
