/*
 * Tests BenefitsDataRepository against the StandInServer. Slot 18 returns one banner, which links
 * to a book detail, and slot 7 returns none. A check-in by a signed-in reader raises the premium
 * balance on the server, and the stored user catches up to that value. The reader is signed out in
 * finally, so later tests start with no session.
 */
package com.elritix.data

import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.reader.ReaderSession
import com.elritix.common.network.NetworkClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BenefitsDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun theLibraryBannerSlotRunsItsOperationsAndOtherSlotsNone() {
        val repository = BenefitsDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))
        val banners = repository.getActOperation(18).blockingGet().actBanners
        assertEquals(1, banners.size)
        assertEquals(18, banners[0].popPosition)
        assertTrue(banners[0].url.startsWith("novelwolf://navigator/novel/detail/"))
        assertEquals(0, repository.getActOperation(7).blockingGet().actBanners.size)
    }

    @Test
    fun aCheckInsRewardReachesTheStoredBalance() {
        ReaderSession.signIn()
        try {
            val store = RepositoryProvider.store
            // Read before the check-in, so the server's new balance can be compared with it.
            val before = store.user!!.premium
            BenefitsDataRepository(store).checkIn(null).blockingGet()
            val premium = store.network.api.getUserBalance().blockingGet().premium
            assertTrue(premium > before)
            // await polls until the stored user shows the server's balance, since the store can
            // update after checkIn completes.
            await { store.user!!.premium == premium }
        } finally {
            ReaderSession.signOut()
        }
    }
}
