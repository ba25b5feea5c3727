package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookReportDataRepositoryTest {

    private lateinit var server: BackendServer
    private lateinit var store: CoreStore

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-13")).blockingGet().token
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aReportedChapterIsShieldedAndABlockedUserListed() {
        val reports = BookReportDataRepository(store)
        // Only the server's code 1 (the chapter is the book's) shields it on this device.
        assertEquals(0, reports.reportChapter(102, 999, 2).blockingGet().code)
        assertNull(store.cache.getBlockedChapters(102))
        assertEquals(1, reports.reportChapter(102, 102002, 2).blockingGet().code)
        assertEquals(listOf(102002), store.cache.getBlockedChapters(102))

        val other = store.network.api.autoRegister(AuthUuidModel("device-14")).blockingGet().user.uid
        reports.blockUser(other.toString()).blockingGet()
        assertEquals(listOf(other), store.network.api.getShieldList().blockingGet().list.map { it.userId })
    }
}
