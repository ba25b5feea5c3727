package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RecommendDataRepositoryTest {

    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun recommendsBooksAndKeepsGenresForADay() {
        val recommend = RecommendDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))

        val page = recommend.getRecommend("download_list", null, 3).blockingGet()
        assertEquals(3, page.data.size)
        assertTrue(page.data.all { it.name.isNotEmpty() && it.id > 0 })

        val genres = recommend.getNewGenre(null).timeout(5, TimeUnit.SECONDS).toList().blockingGet()
        assertEquals(1, genres.size)
        assertTrue(genres[0].groups.isNotEmpty() && genres[0].groups.all { it.name.isNotEmpty() && it.genres.isNotEmpty() })

        // Within the day the cached genres answer without the server.
        server.stop()
        assertEquals(genres, recommend.getNewGenre(null).timeout(5, TimeUnit.SECONDS).toList().blockingGet())
        server = BackendServer.start(0)
    }
}
