package app.framework.common.ui.search

import android.content.Intent
import android.net.Uri
import app.framework.common.ui.StandInServer
import app.framework.common.ui.shownIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun aKeywordFromTheSearchLinkShowsTheMatchingBooksOfTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/search")).setPackage(app.packageName)
        assertEquals(SearchActivity::class.java.name, app.packageManager.queryIntentActivities(link, 0).single().activityInfo.name)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, link).setup().get()
        activity.submit("Lantern")
        val shown = shownIn(activity) { "The Lantern Keeper" in it }
        assertTrue(shown.toString(), "The Lantern Keeper" in shown)
        assertFalse("Orbit of Small Things" in shown)
    }
}
