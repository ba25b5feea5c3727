package com.elritix.data

import app.framework.common.ui.StandInServer
import app.framework.common.ui.serverDown
import com.elritix.common.network.NetworkClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun showsTheHomeFeedAndOnAFirstLoadTheStoredCopyFirst() {
        val store = StoreDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))

        val fetched = store.getStoreRecommends(null, true).toList().blockingGet()
        assertEquals(1, fetched.size)
        assertTrue(fetched[0].isNotEmpty() && fetched[0].any { it.books.isNotEmpty() })

        val firstLoad = store.getStoreRecommends(null, false).toList().blockingGet()
        // Both emissions equal the forced fetch; the first is the copy that fetch stored.
        assertEquals(listOf(fetched[0], fetched[0]), firstLoad)

        assertEquals(3, store.getGuessYouLike("", 0, 3).blockingGet().size)

        // With the server out of reach, the stored copy stays and no error follows it.
        serverDown()
        // serverDown makes the fetch fail, yet only the stored copy is emitted and the stream
        // still completes.
        assertEquals(listOf(fetched[0]), store.getStoreRecommends(null, false).toList().blockingGet())
    }
}
