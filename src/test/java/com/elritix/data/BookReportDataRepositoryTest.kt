package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.AuthUuidModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookReportDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-13")).blockingGet().token
    }


    @Test
    fun aReportedChapterIsShieldedAndABlockedUserListed() {
        val reports = BookReportDataRepository(store)
        // Only the server's code 1 (the chapter is the book's) shields it on this device.
        assertEquals(0, reports.reportChapter(102, 999, 2).blockingGet().code)
        // Code 0 leaves the cache untouched, so the book has no blocked-chapter list at all, not
        // even an empty one.
        assertNull(store.cache.getBlockedChapters(102))
        assertEquals(1, reports.reportChapter(102, 102002, 2).blockingGet().code)
        assertEquals(listOf(102002), store.cache.getBlockedChapters(102))

        // A second device is registered only to get a real user id to block; its token is never
        // set on the client.
        val other = store.network.api.autoRegister(AuthUuidModel("device-14")).blockingGet().user.uid
        reports.blockUser(other.toString()).blockingGet()
        assertEquals(listOf(other), store.network.api.getShieldList().blockingGet().list.map { it.userId })
    }
}
