/*
 * ConfigHostActivity adds nothing to BaseConfigActivity, so these tests exercise the base class
 * alone. They cover the wrong-clock toast threshold set through serverTime.timeDiff and the status
 * bar look. They also check that the listed screens take the app's language from
 * RepositoryProvider.userLocale rather than the device's. StandInServer is a rule field and runs
 * around every test in the class.
 */
package app.framework.common

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import androidx.core.view.WindowInsetsControllerCompat
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.index.BookIndexActivity
import app.framework.common.ui.download.ChapterDownloadActivity
import app.framework.common.ui.download.manage.ChapterDownloadManageActivity
import app.framework.common.ui.feedback.preview.PreviewActivity
import app.framework.common.ui.history.HistoryActivity
import app.framework.common.ui.search.SearchActivity
import java.util.Locale
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ConfigHostActivity : BaseConfigActivity()

@RunWith(RobolectricTestRunner::class)
class BaseConfigActivityTest {

    @Test
    fun warnsOnAWrongClockOnlyPastFiveMinutes() {
        val app = RuntimeEnvironment.getApplication()
        RepositoryProvider.inject(app)
        val serverTime = RepositoryProvider.store.network.client.serverTime
        // A diff of 300, the five minutes in the test's name counted in seconds, shows no toast,
        // while -301 does. The check uses the size of the difference in either direction and
        // allows exactly 300.
        serverTime.timeDiff = 300
        Robolectric.buildActivity(ConfigHostActivity::class.java).setup()
        // Idling the main looper runs posted work, so any toast exists before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())

        serverTime.timeDiff = -301
        Robolectric.buildActivity(ConfigHostActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.error_wrong_system_time), ShadowToast.getTextOfLatestToast())
        // serverTime is reached through the shared RepositoryProvider.store, so its difference is
        // reset for the tests that follow.
        serverTime.timeDiff = 0
    }

    @Test
    fun theStatusBarIsLightUnderItsDarkIcons() {
        val window = Robolectric.buildActivity(ConfigHostActivity::class.java).setup().get().window
        // A light status bar appearance means dark icons, drawn over white.
        assertTrue(WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars)
        assertEquals(Color.WHITE, window.statusBarColor)
    }

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun theDetailSearchCatalogHistoryDownloadAndPreviewScreensShowTheAppsLanguage() {
        val app = RuntimeEnvironment.getApplication()
        val locale = RepositoryProvider.userLocale
        val default = Locale.getDefault()
        // The current userLocale and the default Locale are kept so the finally block can restore
        // both.
        RepositoryProvider.userLocale = Locale.forLanguageTag("es")
        try {
            for (screen in listOf(BookDetailActivity::class.java, SearchActivity::class.java, BookIndexActivity::class.java,
                    HistoryActivity::class.java, ChapterDownloadActivity::class.java, ChapterDownloadManageActivity::class.java, PreviewActivity::class.java)) {
                // The device's language again, as the screen before this one set the app's.
                RuntimeEnvironment.setQualifiers("en")
                // Every screen gets a book_id extra of "104" as a String, which covers screens
                // that read a book.
                val activity = Robolectric.buildActivity(screen, Intent(app, screen).putExtra("book_id", "104")).setup().get()
                // Qualifiers were just set to "en", so "es" here shows the activity replaced its
                // configuration's locale with the app's. The message names the screen.
                assertEquals(screen.simpleName, "es", activity.resources.configuration.locales[0].language)
            }
        } finally {
            RepositoryProvider.userLocale = locale
            // The default Locale is restored too, as applying the app's language may have changed
            // it.
            Locale.setDefault(default)
        }
    }
}
