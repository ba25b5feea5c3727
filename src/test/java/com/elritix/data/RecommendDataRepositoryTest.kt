package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.novelwolf.server.BackendServer
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecommendDataRepositoryTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun recommendsBooksAndKeepsGenresForADay() {
        val recommend = RecommendDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))

        val page = recommend.getRecommend("download_list", null, 3).blockingGet()
        assertEquals(3, page.data.size)
        assertTrue(page.data.all { it.name.isNotEmpty() && it.id > 0 })

        // The 60-second timeout keeps the test from hanging if the genre stream never completes.
        val genres = recommend.getNewGenre(null).timeout(60, TimeUnit.SECONDS).toList().blockingGet()
        assertEquals(1, genres.size)
        assertTrue(genres[0].groups.isNotEmpty() && genres[0].groups.all { it.name.isNotEmpty() && it.genres.isNotEmpty() })

        // Within the day the cached genres answer without the server.
        standIn.server.stop()
        assertEquals(genres, recommend.getNewGenre(null).timeout(60, TimeUnit.SECONDS).toList().blockingGet())
        // A new server is put back on the rule after the stop above.
        standIn.server = BackendServer.start(0)
    }
}
