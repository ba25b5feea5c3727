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

@RunWith(RobolectricTestRunner::class)
class BenefitsDataRepositoryTest {

    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theLibraryBannerSlotRunsItsOperationsAndOtherSlotsNone() {
        val repository = BenefitsDataRepository(CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder()))
        val banners = repository.getActOperation(18).blockingGet().actBanners
        assertEquals(1, banners.size)
        assertEquals(18, banners[0].popPosition)
        assertTrue(banners[0].url.startsWith("novelwolf://navigator/novel/detail/"))
        assertEquals(0, repository.getActOperation(7).blockingGet().actBanners.size)
    }
}
