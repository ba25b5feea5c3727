package app.framework.common.ui.search

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun stopServer() = server.stop()

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(activity: SearchActivity, condition: (List<String>) -> Boolean): List<String> {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            val shown = texts(activity.window.decorView)
            if (condition(shown)) return shown
            Thread.sleep(50)
        }
        return texts(activity.window.decorView)
    }

    @Test
    fun aKeywordFromTheSearchLinkShowsTheMatchingBooksOfTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/search")).setPackage(app.packageName)
        assertEquals(SearchActivity::class.java.name, app.packageManager.queryIntentActivities(link, 0).single().activityInfo.name)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, link).setup().get()
        activity.submit("Lantern")
        val shown = waitFor(activity) { "The Lantern Keeper" in it }
        assertTrue(shown.toString(), "The Lantern Keeper" in shown)
        assertFalse("Orbit of Small Things" in shown)
    }
}
