/*
 * Checks that an open SearchActivity answers a HistoryEvent posted on EventHub: the keyword fills
 * the search input and its results come up, read back through shownIn.
 */
package app.framework.common.ui.search

import app.framework.common.ui.StandInServer
import app.framework.common.ui.shownIn
import events.EventHub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchHistoryEventTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun aKeywordPickedFromTheHistoryIsSearchedByTheOpenSearchScreen() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // The keyword is set on HistoryEvent.EVENT itself, and what setKeyword returns is what
        // gets posted.
        EventHub.get().post(SearchActivity.HistoryEvent.EVENT.setKeyword("Lantern"))
        assertEquals("Lantern", activity.binding.searchInput.text.toString())
        val shown = shownIn(activity) { "The Lantern Keeper" in it }
        assertTrue(shown.toString(), "The Lantern Keeper" in shown)
    }
}
