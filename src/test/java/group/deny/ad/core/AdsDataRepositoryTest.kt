/*
 * Runs AdsDataRepository against the StandInServer rule's server with one ad config row already
 * stored. It checks that a guest's fetch replaces the stored rows with the server's empty list. It
 * also checks that the fetch records a positive update time.
 */
package group.deny.ad.core

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import group.deny.ad.core.database.AdConfigEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun aGuestsFetchDropsSlotsTheServerNoLongerSendsAndStampsTheTime() {
        val dependencies = AdsDependencies(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        val ads = AdsDataRepository(dependencies)
        val dao = dependencies.adConfigStore.databaseProvider.database.adConfigDao()
        // Stored before the fetch; queryByUser(0) below must find it gone.
        dao.insertAll(listOf(AdConfigEntity("old", 0, 1, "reader", "", "", "", "", "admob", 5L, 0L, 3, 0, 0L, 0L, "unit", "")))
        // No fetch has run yet, so the update time starts at 0.
        assertEquals(0L, ads.getAdConfigUpdateTime())

        // No ad network stands behind the stand-in server: the guest list is empty.
        assertEquals(0, ads.fetchAdsConfig().blockingGet().configs.size)
        assertEquals(emptyList<AdConfigEntity>(), dao.queryByUser(0))
        // Checked only as positive, not against the clock.
        assertTrue(ads.getAdConfigUpdateTime() > 0)
    }
}
