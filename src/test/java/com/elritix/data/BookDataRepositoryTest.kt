/*
 * Registers a device account for each test, checks book 102's name, and then follows chapter
 * 102002 from locked at price 10 to open with content after subscribeChapters unlocks it.
 * getChapters is called twice with the same arguments, so only the unlock between the two calls
 * changes the result.
 */
package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.AuthUuidModel
import io.reactivex.schedulers.Schedulers
import model.ChapterUnlockResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-6")).blockingGet().token
    }


    @Test
    fun readsABookAndUnlocksAPaidChapter() {
        val repository = BookDataRepository(store)
        assertEquals("Nine Clocks in Harrow Street", repository.loadBook(102, false).blockingGet().name)

        val locked = repository.getChapters(102, 102002, false, false, false, false).blockingGet() as ChapterUnlockResult
        assertTrue(locked.needUnlock)
        assertEquals(10, locked.price)

        // The unlock runs on an io worker, and blockingAwait holds the test until it completes, so
        // the second read sees it.
        repository.subscribeChapters(intArrayOf(102002), 102).subscribeOn(Schedulers.io()).blockingAwait()
        val open = repository.getChapters(102, 102002, false, false, false, false).blockingGet() as ChapterUnlockResult
        assertFalse(open.needUnlock)
        assertTrue(open.chapter!!.content.isNotEmpty())
    }
}
