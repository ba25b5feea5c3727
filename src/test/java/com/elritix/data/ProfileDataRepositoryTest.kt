/*
 * Asks ProfileDataRepository for the share data of book 101 and checks the title and the deep link
 * that come back.
 */
package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
    }


    @Test
    fun sharesABookWithItsTitle() {
        // The first argument, 2, is passed as it is; the book id 101 shows up at the end of the
        // expected link.
        val share = ProfileDataRepository(store).getShareInfo(2, 101).blockingGet()
        assertEquals("The Lantern Keeper", share.title)
        assertEquals("novelwolf://navigator/novel/detail/101", share.link)
    }
}
