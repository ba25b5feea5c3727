/*
 * Exercises SearchDataRepository against the server of the StandInServer rule, under Robolectric
 * so the application context and Room work. The single test first runs a book search and reads the
 * hot words, then drives the keyword history. History writes go through offMain and reads go
 * through history. Each history assertion depends on the writes before it, so the order of these
 * calls matters.
 */
package com.elritix.data.search

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import datasource.DataSources
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun searchesAndKeepsTheHistoryUntilCleared() {
        val search = SearchDataRepository(DataSources(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))

        // blockingGet waits for the single result; the arguments after the keyword and page 0
        // follow searchBook's positional order.
        val found = search.searchBook("Lighthouse", 0, null, "7", true, null, null, null).blockingGet()
        assertEquals(listOf("Letters to the Lighthouse"), found.list.map { it.name })
        assertEquals(1, found.total)
        // The hot word comes back lowercase although the search used "Lighthouse". The timeout
        // turns a stream that never emits into a failure instead of a hung test.
        assertEquals("lighthouse", search.searchHotWordNew().timeout(60, TimeUnit.SECONDS).blockingFirst().first())

        // Newest keyword first, at most the asked number; one keyword can be dropped, then all.
        offMain { listOf("sea", "Lighthouse", "storm").forEach { search.removeRequest(it) } }
        // After removeRequest is called for sea, Lighthouse and storm in that order, a limit of 2
        // keeps only the two newest: storm, then Lighthouse.
        assertEquals(listOf("storm", "Lighthouse"), history(search, 2))
        offMain { search.cancelRequest("Lighthouse") }
        // A null limit returns every remaining keyword. Here that is storm and sea, once
        // cancelRequest has dropped Lighthouse.
        assertEquals(listOf("storm", "sea"), history(search, null))
        offMain { search.refreshToken() }
        assertEquals(emptyList<String>(), history(search, null))
    }

    /**
     * blockingFirst takes only the first emission of a stream that may keep emitting.
     */
    private fun history(search: SearchDataRepository, limit: Int?) =
        search.getTagList(limit).timeout(60, TimeUnit.SECONDS).blockingFirst()

    /** The history writes run off the main thread, as their callers do and Room requires. */
    private fun offMain(block: () -> Unit) = Thread(block).run { start(); join() }
}
