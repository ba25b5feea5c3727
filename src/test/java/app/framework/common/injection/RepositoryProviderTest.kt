/*
 * Checks the wiring done at application start. RepositoryProvider must already be initialized,
 * with the user agent set and the language tag cached under "system:lang". A second inject must
 * keep the same store. A repository built from it must fetch two ranked books from a freshly
 * started BackendServer.
 */
package app.framework.common.injection

import app.framework.common.MatrixApplication
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoryProviderTest {

    @Test
    fun theAppsStartBuildsTheStoresOnceAndTheirRepositoriesReachTheServer() {
        val app = RuntimeEnvironment.getApplication() as MatrixApplication
        assertTrue(RepositoryProvider.initialized)
        assertTrue(NetworkConfig.userAgent.startsWith("NovelWolf/Android "))
        assertEquals(RepositoryProvider.userLocale.toLanguageTag(), RepositoryProvider.store.cache.getString("system:lang", ""))
        val store = RepositoryProvider.store
        // inject runs again on the same app; assertSame checks identity, so building a new store
        // fails the test.
        RepositoryProvider.inject(app)
        assertSame(store, RepositoryProvider.store)

        val server = BackendServer.start(0)
        try {
            NetworkConfig.baseUrl = server.baseUrl()
            assertEquals(2, RepositoryProvider.getRankRepository().listRankingBook("hot", 1, 2, null, null).blockingGet().list.size)
        } finally {
            server.stop()
        }
    }
}
