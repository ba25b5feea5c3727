/*
 * Covers UrlRouter for a session that has not signed in. A pay link and a non-navigator scheme are
 * refused, and nothing is started. A detail link is rewritten onto the navigator authority, with
 * refer carried over as source_page. An unknown navigator path falls back to /home. Each test
 * injects RepositoryProvider with the activity's application before routing.
 */
package app.ui.navigation

import android.net.Uri
import app.framework.common.injection.RepositoryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UrlRouterGuestTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity and its
     * own list of started intents.
     */
    private val app = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun aGuestIsRefusedSignedInPagesAndOpaqueLinks() {
        RepositoryProvider.inject(app.application)
        assertFalse(UrlRouter().openUrl(app, "novelwolf://navigator/pay"))
        assertFalse(UrlRouter().openUrl(app, "mailto:a@b"))
        // Both refusals must leave no intent behind.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun referNamesTheSourcePageAndUnknownPathsGoHome() {
        RepositoryProvider.inject(app.application)
        // The link's authority is x, yet the started intent carries navigator, so the router
        // rebuilds the URI rather than passing it through.
        assertTrue(UrlRouter().openUrl(app, "novelwolf://x/novel/detail/5?refer=banner", "store"))
        val detail = shadowOf(app).nextStartedActivity.data!!
        assertEquals("navigator", detail.authority)
        assertEquals("/novel/detail/5", detail.path)
        assertEquals("banner", detail.getQueryParameter("source_page"))
        assertTrue(UrlRouter.openUri(app, Uri.parse("novelwolf://navigator/nowhere")))
        assertEquals("/home", shadowOf(app).nextStartedActivity.data!!.path)
    }
}
