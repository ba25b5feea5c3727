package app.framework.common.injection

import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** The settings' language choice: the app's language, sent with requests and kept for the next run. */
@RunWith(RobolectricTestRunner::class)
class UpdateLanguageTagTest {
    private lateinit var server: BackendServer
    private val before = Locale.getDefault()

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
        Locale.setDefault(before)
    }

    @Test
    fun theChosenLanguageIsSentAndKept() {
        runBlocking { RepositoryProvider.updateLanguageTag("es") }
        assertEquals("es", RepositoryProvider.userLocale.language)
        assertEquals(RepositoryProvider.userLocale.toLanguageTag(), NetworkConfig.language)
        assertEquals(RepositoryProvider.userLocale.toLanguageTag(), RepositoryProvider.store.cache.getUserLanguage())
    }
}
