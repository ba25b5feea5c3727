package com.elritix.data

import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileDataRepositoryTest {

    private lateinit var server: BackendServer
    private lateinit var store: CoreStore

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun sharesABookWithItsTitle() {
        val share = ProfileDataRepository(store).getShareInfo(2, 101).blockingGet()
        assertTrue(share.title.isNotEmpty())
    }
}
