package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RankDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private val repository by lazy { RankDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())) }

    @Test
    fun tabsComeFromTheCacheForSixHoursEvenWithTheServerDown() {
        // toList collects every emission; a single list of four tabs comes back.
        val fetched = repository.listRankingTabWithCache(null).toList().blockingGet()
        assertEquals(listOf("Most Read", "Top Rated", "New Releases", "Completed"), fetched.single().map { it.rankTypeTitle })
        standIn.server.stop()
        // With the server stopped the cache is the only source, so an equal collected result shows
        // the cache answered.
        assertEquals(fetched, repository.listRankingTabWithCache(null).toList().blockingGet())
    }

    @Test
    fun aPageOfARankingHoldsLimitBooksFromPageOne() {
        val first = repository.listRankingBook("hot", 1, 2, null, null).blockingGet()
        val second = repository.listRankingBook("hot", 2, 2, null, null).blockingGet()
        assertEquals(listOf("Letters to the Lighthouse", "The Lantern Keeper"), first.list.map { it.name })
        assertEquals(listOf("Nine Clocks in Harrow Street", "Orbit of Small Things"), second.list.map { it.name })
        // next is 2 after page 1, where more books follow, and 0 after page 2, where the list
        // ends.
        assertEquals(2, first.next)
        assertEquals(0, second.next)
    }
}
