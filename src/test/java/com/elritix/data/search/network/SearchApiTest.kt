package com.elritix.data.search.network

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.search.network.model.request.SearchModel
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SearchApiTest {

    private lateinit var server: BackendServer
    private lateinit var api: SearchApi

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        api = NetworkClientBuilder().create(SearchApi::class.java)
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun aKeywordFindsTheServersMatchingBooksAndCountsAsAHotWord() {
        val result = api.searchBooks(SearchModel(page = 0, keyword = "Lighthouse", userId = null)).blockingGet()
        assertEquals(listOf("Letters to the Lighthouse"), result.books.map { it.name })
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
