/*
 * Drives the search screen as a user reaches it: a test launches MainActivity, clicks the store's
 * search control and builds SearchActivity from the intent that click recorded. The screen is read
 * through shownIn, which is given a condition over the shown text, and the asserts re-check the
 * text it returns. The paging tests subscribe to the single SearchResultFragment's loadMoreSubject
 * and count the pages emitted after a new word replaced the old one.
 */
package app.framework.common.ui.search

import android.view.View
import app.framework.common.ui.StandInServer
import app.framework.common.ui.anotherReaderOpens
import app.framework.common.ui.await
import app.framework.common.ui.find
import app.framework.common.ui.launcherIntent
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.opened
import app.framework.common.ui.search.result.SearchResultFragment
import app.framework.common.ui.serverDown
import app.framework.common.ui.shownIn
import com.novelwolf.app.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The search, opened from the store tab of the app's start, against the stand-in standIn.server. */
@RunWith(RobolectricTestRunner::class)
class SearchFromStoreTest {

    @get:Rule
    val standIn = StandInServer()

    private fun open(): SearchActivity {
        val launch = launcherIntent()
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // Runs up to two seconds of the main looper's queued work, so the start screen has settled
        // before its search control is clicked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        main.findViewById<View>(R.id.discover_search).performClick()
        // Under Robolectric the click records the started intent rather than launching it;
        // building SearchActivity from that intent is what opens the search, with whatever extras
        // the store put on it.
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun aTypedWordShowsTheMatchingBooks() {
        val search = open()
        search.binding.searchInput.setText("Orbit")
        val shown = shownIn(search) { "Orbit of Small Things" in it }
        assertTrue(shown.toString(), "Orbit of Small Things" in shown)
        assertFalse(shown.toString(), "The Lantern Keeper" in shown)
        // The book's row shows its name beside its cover, above its intro.
        val name = search.findViewById<android.widget.TextView>(R.id.store_item_book_name)
        val cover = (name.parent as View).findViewById<View>(R.id.store_item_book_cover)
        // The name's left edge at or past the cover's right edge puts them side by side; the
        // name's top above the cover's bottom keeps the name from sitting wholly below the cover.
        assertTrue(name.left >= cover.right && name.top < cover.bottom)
    }

    @Test
    fun aSearchThatFailsShowsNoBooksOfTheWordSearchedBefore() {
        val search = open()
        search.submit("Orbit")
        shownIn(search) { "Orbit of Small Things" in it }
        serverDown()
        search.submit("Lantern")
        val shown = shownIn(search) { "Search failed" in it }
        assertFalse(shown.toString(), "Orbit of Small Things" in shown)
    }

    @Test
    fun aBookFoundAgainShowsTheServersNewFigures() {
        val search = open()
        search.submit("Lantern")
        shownIn(search) { "5120" in it }
        // After anotherReaderOpens(101) the expected figure goes from 5120 to 5121, so the second
        // search of the same word must show the server's new count, not the one from the first
        // search.
        anotherReaderOpens(101)
        search.submit("Lantern")
        assertTrue("5121" in shownIn(search) { "5121" in it })
    }

    @Test
    fun aWordWithoutMatchShowsTheEmptyStateAndTheRecommendedBooks() {
        val search = open()
        search.submit("zebra")
        val shown = shownIn(search) { "No books match \"zebra\"" in it && "The Lantern Keeper" in it }
        assertTrue(shown.toString(), "No books match \"zebra\"" in shown && "The Lantern Keeper" in shown)
        // The words stand over the books recommended in their place.
        val top = { text: String -> IntArray(2).also(find(search.window.decorView, text)!!::getLocationInWindow)[1] }
        await { top("No books match \"zebra\"") < top("The Lantern Keeper") }
    }

    @Test
    fun theHintsShowHotWordsAndRankedBooksAndTheHistoryKeepsAndClears() {
        val search = open()
        val hints = shownIn(search) { "magic" in it && "The Lantern Keeper" in it }
        assertTrue(hints.toString(), "magic" in hints && "The Lantern Keeper" in hints)
        search.submit("Lantern")
        shownIn(search) { "The Lantern Keeper" in it }
        search.binding.searchClear.performClick()
        val history = shownIn(search) { "Lantern" in it }
        assertTrue(history.toString(), "Lantern" in history)
        search.findViewById<View>(R.id.search_history_clear).performClick()
        val cleared = shownIn(search) { "Lantern" !in it }
        assertFalse(cleared.toString(), "Lantern" in cleared)
        assertEquals(View.GONE, search.findViewById<View>(R.id.search_history_group).visibility)
    }

    @Test
    fun theResultsLoadMoreAtTheirEndUntilThereAreNoMore() {
        val search = open()
        search.submit("e")
        shownIn(search) { "The Lantern Keeper" in it }
        val list = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single().binding.searchResultList
        // Scrolling 100000 pixels pushes the list to its end; the scroll is repeated inside the
        // condition because each appended page makes the list longer.
        list.scrollBy(0, 100_000)
        val shown = shownIn(search) { list.scrollBy(0, 100_000); "No more books" in it }
        assertTrue(shown.toString(), "No more books" in shown)
    }

    /** The results of "e" shown, with the next pages that come to them from here on. */
    private fun resultsOfE() = open().let { search ->
        search.submit("e")
        shownIn(search) { "The Lantern Keeper" in it }
        val fragment = search.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        // test() subscribes only after the first page is shown, so the observer counts only the
        // pages that come from here on.
        Triple(search, fragment, fragment.viewModel.loadMoreSubject.test())
    }

    @Test
    fun aNextPageStillOnItsWayWhenAnotherWordIsSearchedIsNotAddedToItsBooks() {
        val (search, fragment, more) = resultsOfE()
        // The scroll asks for the next page; its answer is held by what nextPageHeld returns until
        // triggerActions is called.
        val held = nextPageHeld { fragment.binding.searchResultList.scrollBy(0, 100_000) }
        search.submit("Orbit")
        shownIn(search) { "Orbit of Small Things" in it && "The Lantern Keeper" !in it }
        held.triggerActions()
        ShadowLooper.idleMainLooper()
        // No emission means the late page of e was dropped instead of being added to the results
        // of Orbit.
        assertEquals(0, more.valueCount())
    }

    @Test
    fun theEndOfTheListReachedWhileAnotherWordIsSearchedAsksForNoPageOfIt() {
        val (search, fragment, more) = resultsOfE()
        val answers = nextPageHeld {
            search.submit("Orbit")
            ShadowLooper.idleMainLooper()
            fragment.binding.searchResultList.scrollBy(0, 100_000)
        }
        answers.triggerActions()
        shownIn(search) { "Orbit of Small Things" in it && "The Lantern Keeper" !in it }
        ShadowLooper.idleMainLooper()
        // Even with the answers released and the looper run, no page of e may be emitted.
        assertEquals(0, more.valueCount())
    }
}
