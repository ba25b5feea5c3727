package app.framework.common.ui.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.search.result.SearchResultFragment
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The search, opened from the store tab of the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchFromStoreTest {

    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun stopServer() = server.stop()

    private fun open(): SearchActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        main.findViewById<View>(R.id.discover_search).performClick()
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(activity: SearchActivity, done: (List<String>) -> Boolean): List<String> {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done(texts(activity.window.decorView))) return texts(activity.window.decorView)
            Thread.sleep(50)
        }
        return texts(activity.window.decorView)
    }

    @Test
    fun aTypedWordShowsTheMatchingBooks() {
        val search = open()
        search.binding.searchInput.setText("Orbit")
        val shown = waitFor(search) { "Orbit of Small Things" in it }
        assertTrue(shown.toString(), "Orbit of Small Things" in shown)
        assertFalse(shown.toString(), "The Lantern Keeper" in shown)
    }

    @Test
    fun aWordWithoutMatchShowsTheEmptyStateAndTheRecommendedBooks() {
        val search = open()
        search.submit("zebra")
        val shown = waitFor(search) { "No books match \"zebra\"" in it && "The Lantern Keeper" in it }
        assertTrue(shown.toString(), "No books match \"zebra\"" in shown && "The Lantern Keeper" in shown)
    }

    @Test
    fun theHintsShowHotWordsAndRankedBooksAndTheHistoryKeepsAndClears() {
        val search = open()
        val hints = waitFor(search) { "magic" in it && "The Lantern Keeper" in it }
        assertTrue(hints.toString(), "magic" in hints && "The Lantern Keeper" in hints)
        search.submit("Lantern")
        waitFor(search) { "The Lantern Keeper" in it }
        search.binding.searchClear.performClick()
        val history = waitFor(search) { "Lantern" in it }
        assertTrue(history.toString(), "Lantern" in history)
        search.findViewById<View>(R.id.search_history_clear).performClick()
        val cleared = waitFor(search) { "Lantern" !in it }
        assertFalse(cleared.toString(), "Lantern" in cleared)
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_history_group).visibility)
    }

    @Test
    fun theResultsLoadMoreAtTheirEndUntilThereAreNoMore() {
        val search = open()
        search.submit("e")
        waitFor(search) { "The Lantern Keeper" in it }
        val list = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single().binding.searchResultList
        list.scrollBy(0, 100_000)
        val shown = waitFor(search) { list.scrollBy(0, 100_000); "No more books" in it }
        assertTrue(shown.toString(), "No more books" in shown)
    }
}
