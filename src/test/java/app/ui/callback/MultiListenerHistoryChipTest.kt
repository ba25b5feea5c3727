/*
 * Checks that MultiListener on a SearchHintFragment treats a child click at some position as a tap
 * on the history keyword at that index, and that this keyword ends up in the search activity's
 * input. The keywords are set directly, so the FlowLayout and the clicked View exist only to fill
 * the call's arguments.
 */
package app.ui.callback

import android.view.View
import app.framework.common.ui.StandInServer
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.search.hint.SearchHintFragment
import elritix.io.component.widget.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Pending until the click-dispatcher cycle builds: MultiListener is one of its files. */
@RunWith(RobolectricTestRunner::class)
class MultiListenerHistoryChipTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun aHistoryChipTappedOnTheHintsSearchesItsKeyword() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val hints = activity.supportFragmentManager.fragments.filterIsInstance<SearchHintFragment>().single()
        hints.mHistoryKeywords = listOf("Orbit", "Lantern")
        val chips = FlowLayout(activity)
        // Position 1 indexes mHistoryKeywords, so the input must hold "Lantern", not "Orbit".
        MultiListener(hints, 0).onChildClick(chips, View(activity), 1)
        assertEquals("Lantern", activity.binding.searchInput.text.toString())
    }
}
