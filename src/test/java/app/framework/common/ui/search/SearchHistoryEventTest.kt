package app.framework.common.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import events.EventHub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SearchHistoryEventTest {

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

    @Test
    fun aKeywordPickedFromTheHistoryIsSearchedByTheOpenSearchScreen() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        EventHub.get().post(SearchActivity.HistoryEvent.EVENT.setKeyword("Lantern"))
        assertEquals("Lantern", activity.binding.searchInput.text.toString())
        var shown = emptyList<String>()
        for (attempt in 1..100) {
            ShadowLooper.idleMainLooper()
            shown = texts(activity.window.decorView)
            if ("The Lantern Keeper" in shown) break
            Thread.sleep(50)
        }
        assertTrue(shown.toString(), "The Lantern Keeper" in shown)
    }
}
