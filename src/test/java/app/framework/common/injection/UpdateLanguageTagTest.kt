/*
 * Runs RepositoryProvider.updateLanguageTag, a suspend function, with runBlocking. It then checks
 * that the same tag is found in userLocale, in NetworkConfig.language and in the cache's stored
 * user language.
 */
package app.framework.common.injection

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkConfig
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The settings' language choice: the app's language, sent with requests and kept for the next run. */
@RunWith(RobolectricTestRunner::class)
class UpdateLanguageTagTest {
    @get:Rule
    val standIn = StandInServer()
    /**
     * Captured when the test instance is built so that tearDown can put back the JVM default
     * locale, which this test may change.
     */
    private val before = Locale.getDefault()

    @Before
    fun setUp() {
        // inject runs before each test so that store and userLocale exist before the update reads
        // or writes them.
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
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
