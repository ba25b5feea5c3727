/*
 * Runs SearchResultFragment inside a real SearchActivity: the search helper submits a word, waits
 * through shownIn for The Lantern Keeper and takes the single results fragment. The tests then
 * click rows, or open the filter panel held in the fragment's filterLayout and submit choices, and
 * read the new results back from the screen. One test recreates the activity partway through and
 * checks that the rebuilt panel still shows the status the list is narrowed by.
 */
package app.framework.common.ui.search.result

import android.view.View
import app.framework.common.ui.StandInServer
import app.framework.common.ui.applyFilter
import app.framework.common.ui.await
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.shownIn
import app.framework.common.ui.texts
import com.novelwolf.app.R
import elritix.io.component.widget.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The search results: a found book opens its detail page; the filter panel narrows the results. */
@RunWith(RobolectricTestRunner::class)
class SearchResultFilterTest {

    @get:Rule
    val standIn = StandInServer()

    /**
     * host defaults to a fresh controller; a test passes its own only when it needs the controller
     * afterwards, as for recreate.
     */
    private fun search(keyword: String, host: ActivityController<SearchActivity> = Robolectric.buildActivity(SearchActivity::class.java).setup()): Pair<SearchActivity, SearchResultFragment> {
        val activity = host.get()
        activity.submit(keyword)
        // Every keyword given to this helper must match The Lantern Keeper, since that title is
        // the condition the helper waits on.
        shownIn(activity) { "The Lantern Keeper" in it }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        return activity to fragment
    }

    @Test
    fun aFoundBookOpensItsDetailPage() {
        val (activity, fragment) = search("Lantern")
        val list = fragment.binding.searchResultList
        // Measuring and laying out the list by hand at 1080 by 1920 gives it child rows; without
        // that pass getChildAt(0) has nothing to click.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // Only the started intent's data path is compared; an intent without data gives null here
        // and fails.
        assertEquals("/novel/detail/101", shadowOf(activity).nextStartedActivity.data?.path)
    }

    @Test
    fun theStatusFilterSearchesTheKeywordAgainWithIt() {
        val host = Robolectric.buildActivity(SearchActivity::class.java).setup()
        val (activity, fragment) = search("the", host)
        fragment.binding.searchFilter.performClick()
        val panel = fragment.filterLayout.value
        val status = panel.findViewById<FlowLayout>(R.id.search_filter_second)
        status.getChildAt(1).performClick()
        // pendingSecond holds the picked index and its label before anything is submitted.
        assertEquals(1 to "Completed", panel.pendingSecond)
        panel.findViewById<View>(R.id.search_filter_submit).performClick()
        val shown = shownIn(activity) { "The Lantern Keeper" !in it && "Nine Clocks in Harrow Street" in it }
        assertTrue(shown.toString(), "Nine Clocks in Harrow Street" in shown)
        assertFalse(shown.toString(), "The Lantern Keeper" in shown)
        // Once submitted, the choice sits in the view model as filterTwo, with the same index
        // first.
        assertEquals(1, fragment.viewModel.filterTwo?.first)

        // Made anew (the phone turned), the new panel names the status the list is still narrowed
        // by, and its reset clears it.
        host.recreate()
        // recreate replaces the activity and its fragments, so the results fragment, and later its
        // panel, are fetched anew from host.get().
        val turned = host.get().supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        shownIn(host.get()) { "Nine Clocks in Harrow Street" in it }
        turned.binding.searchFilter.performClick()
        val again = turned.filterLayout.value
        assertTrue(again.findViewById<FlowLayout>(R.id.search_filter_second).getChildAt(1).isSelected)
        again.findViewById<View>(R.id.search_filter_reset).performClick()
        again.findViewById<View>(R.id.search_filter_submit).performClick()
        val list = turned.binding.searchResultList
        // Measure and layout run inside the condition each time, so texts reads rows bound after
        // the reset brought the unfiltered results back.
        await { list.measure(0, 0); list.layout(0, 0, 1080, 1920); "The Lantern Keeper" in texts(list) }
    }

    @Test
    fun thePriceFilterSearchesTheKeywordAgainWithIt() {
        val (activity, fragment) = search("the")
        fragment.binding.searchFilter.performClick()
        val panel = fragment.filterLayout.value
        // "Free" finds none (every bundled book has paid chapters), "Paid" finds them again.
        applyFilter(panel, R.id.search_filter_third, 2)
        val free = shownIn(activity) { "No books match \"the\"" in it }
        assertTrue(free.toString(), "No books match \"the\"" in free)
        fragment.binding.searchFilter.performClick()
        applyFilter(panel, R.id.search_filter_third, 1)
        val shown = shownIn(activity) { "No books match \"the\"" !in it && "The Lantern Keeper" in it }
        assertTrue(shown.toString(), "No books match \"the\"" !in shown && "The Lantern Keeper" in shown)
    }

    @Test
    fun aNewWordSearchedFromTheHintsIsNotNarrowedByTheFilterOfTheLastResults() {
        val (activity, fragment) = search("the")
        fragment.binding.searchFilter.performClick()
        val panel = fragment.filterLayout.value
        applyFilter(panel, R.id.search_filter_second, 1)
        shownIn(activity) { "The Lantern Keeper" !in it && "Nine Clocks in Harrow Street" in it }
        // Back to the hints, then a new word: its results page comes with a new panel, set to "all".
        activity.binding.searchClear.performClick()
        activity.submit("Lantern")
        val results = activity.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>().single()
        // The condition also stops on the empty state, so a wrongly narrowed search ends it and
        // fails at the asserts; the title counts only once the list shows the controller's
        // adapter.
        val shown = shownIn(activity) {
            "No books match \"Lantern\"" in it ||
                results.binding.searchResultList.adapter === results.controller.adapter && "The Lantern Keeper" in it
        }
        assertFalse(shown.toString(), "No books match \"Lantern\"" in shown)
        assertTrue(shown.toString(), "The Lantern Keeper" in shown)
    }
}
