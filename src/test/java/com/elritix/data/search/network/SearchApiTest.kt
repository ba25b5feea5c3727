/*
 * Calls SearchApi directly, built by NetworkClientBuilder, against the StandInServer rule's
 * server, with no repository or cache in between. One test checks that a matching keyword returns
 * its book and then appears among the hot searches. The other checks that an unmatched keyword
 * gives an empty page with a total of 0 and is not added to the hot words.
 */
package com.elritix.data.search.network

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.search.network.model.request.SearchModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test

class SearchApiTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var api: SearchApi

    @Before
    fun start() {
        // A new client is created before each test.
        api = NetworkClientBuilder().create(SearchApi::class.java)
    }


    @Test
    fun aKeywordFindsTheServersMatchingBooksAndCountsAsAHotWord() {
        val result = api.searchBooks(SearchModel(page = 0, keyword = "Lighthouse", userId = null)).blockingGet()
        assertEquals(listOf("Letters to the Lighthouse"), result.books.map { it.name })
        // Expected in lowercase, although the search sent "Lighthouse".
        assertEquals("lighthouse", api.getHotSearch().blockingGet().first())
    }

    @Test
    fun aWordWithNoMatchGivesAnEmptyPage() {
        val result = api.searchBooks(SearchModel(page = 0, keyword = "zzqx", userId = null)).blockingGet()
        assertTrue(result.books.isEmpty())
        assertEquals(0, result.total)
        assertTrue("zzqx" !in api.getHotSearch().blockingGet())
    }
}
