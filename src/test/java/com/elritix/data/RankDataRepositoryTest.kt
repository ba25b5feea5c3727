package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RankDataRepositoryTest {

    private lateinit var server: BackendServer
    private val repository by lazy { RankDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())) }

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tabsComeFromTheCacheForSixHoursEvenWithTheServerDown() {
        val fetched = repository.listRankingTabWithCache(null).toList().blockingGet()
        assertEquals(listOf("Most Read", "Top Rated", "New Releases", "Completed"), fetched.single().map { it.rankTypeTitle })
        server.stop()
        assertEquals(fetched, repository.listRankingTabWithCache(null).toList().blockingGet())
    }

    @Test
    fun aPageOfARankingHoldsLimitBooksFromPageOne() {
        val first = repository.listRankingBook("hot", 1, 2, null, null).blockingGet()
        val second = repository.listRankingBook("hot", 2, 2, null, null).blockingGet()
        assertEquals(listOf("Letters to the Lighthouse", "The Lantern Keeper"), first.list.map { it.name })
        assertEquals(listOf("Nine Clocks in Harrow Street", "Orbit of Small Things"), second.list.map { it.name })
        assertEquals(2, first.next)
        assertEquals(0, second.next)
    }
}
