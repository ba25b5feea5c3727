package app.ui.callback

import android.view.View
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.hint.SearchHintFragment
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import elritix.io.component.widget.FlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Pending until the click-dispatcher cycle builds: MultiListener is one of its files. */
@RunWith(RobolectricTestRunner::class)
class MultiListenerHistoryChipTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aHistoryChipTappedOnTheHintsSearchesItsKeyword() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hints = activity.supportFragmentManager.fragments.filterIsInstance<SearchHintFragment>().single()
        hints.mHistoryKeywords = listOf("Orbit", "Lantern")
        val chips = FlowLayout(activity)
        MultiListener(hints, 0).onChildClick(chips, View(activity), 1)
        assertEquals("Lantern", activity.binding.searchInput.text.toString())
    }
}
