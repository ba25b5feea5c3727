/*
 * Robolectric tests of the genre "more" list and the home section "more" list, loaded from the
 * server of the StandInServer rule. The genre list is opened through a navigation intent into
 * StoreScreenActivity, and HomeMoreFragment is shown on its own. start keeps RepositoryProvider's
 * store and searchStore and puts in new ones built on one fresh NetworkClientBuilder; stop puts
 * the kept ones back, so the app-wide singletons leave each test as they came. The filter tests
 * open the panel, pick a chip with applyFilter and wait for the empty text. They then recreate the
 * activity and read the chip state from the new fragment's panel.
 */
package app.framework.common.ui.genre.more

import android.content.Intent
import android.net.Uri
import android.view.View
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.applyFilter
import app.framework.common.ui.click
import app.framework.common.ui.home.StoreScreenActivity
import app.framework.common.ui.home.more.HomeMoreFragment
import app.framework.common.ui.show
import app.framework.common.ui.shownIn
import app.framework.common.ui.texts
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.CoreStore
import com.novelwolf.app.R
import datasource.DataSources
import elritix.io.component.widget.FlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The genre "more" list's rows and filter, and the home section "more" list's rows. */
@RunWith(RobolectricTestRunner::class)
class GenreMoreListTest {

    /**
     * The annotation targets the getter because JUnit looks for a public rule field or method, and
     * a Kotlin property's backing field is private.
     */
    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore
    private lateinit var searchStore: DataSources

    @Before
    fun start() {
        // Both new stores are handed this same builder.
        val builder = NetworkClientBuilder()
        // The originals are saved before they are replaced so stop can restore them; without this,
        // later tests would run on this test's stores.
        store = RepositoryProvider.store
        searchStore = RepositoryProvider.searchStore
        RepositoryProvider.store = CoreStore(RuntimeEnvironment.getApplication(), builder)
        RepositoryProvider.searchStore = DataSources(RuntimeEnvironment.getApplication(), builder)
    }

    @After
    fun stop() {
        RepositoryProvider.store = store
        RepositoryProvider.searchStore = searchStore
    }

    /** The genre "more" list of Science Fiction (one book, Orbit of Small Things), opened from its link. */
    private fun scienceFiction() = Robolectric.buildActivity(StoreScreenActivity::class.java,
        Intent("elritix.intent.action.NAVIGATION", Uri.parse("novelwolf://navigator/genre/4?name=Science%20Fiction"))).setup()

    /**
     * The genre list is whatever fragment the activity placed in android.R.id.content; the cast
     * fails the test if the link opened another screen.
     */
    private fun listIn(host: ActivityController<StoreScreenActivity>) =
        host.get().supportFragmentManager.findFragmentById(android.R.id.content) as GenreMoreFragment

    @Test
    fun aGenresBookOpensItsDetailAndTheStatusFilterNarrowsTheList() {
        val host = scienceFiction()
        val fragment = listIn(host)
        // The lambda is the condition that shownIn is given over the fragment's texts; here it
        // holds the click back until the book is listed.
        shownIn(fragment) { "Orbit of Small Things" in it }
        click(fragment.requireView(), "Orbit of Small Things")
        // The detail link's path carries the book's id, 104.
        assertEquals("/novel/detail/104", shadowOf(fragment.requireActivity()).nextStartedActivity.data?.path)

        // The list's own "Filter" control (search_filter) opens the panel (TypedClickListener case 4).
        click(fragment.binding.searchFilter, "Filter")
        val panel = fragment.filterLayout.value
        assertTrue(panel.isShown)
        applyFilter(panel, R.id.search_filter_second, 1)
        // The server's answer for finished books holds none of the genre's.
        val empty = fragment.getString(R.string.store_empty)
        // The texts are passed as the assertion message, so a failure prints what the screen held.
        val texts = shownIn(fragment) { empty in it }
        assertTrue(texts.toString(), empty in texts)
        assertFalse(texts.toString(), "Orbit of Small Things" in texts)
        assertEquals(1, fragment.viewModel.isFinish)

        // Made anew (the phone turned), the new panel names the status the list is still narrowed
        // by, and its reset clears it.
        host.recreate()
        val turned = listIn(host)
        click(turned.binding.searchFilter, "Filter")
        val again = turned.filterLayout.value
        // Child 1 of the status group being selected in the fresh panel shows that the pick
        // outlived the recreation.
        assertTrue(again.findViewById<FlowLayout>(R.id.search_filter_second).getChildAt(1).isSelected)
        again.findViewById<View>(R.id.search_filter_reset).performClick()
        // Reset alone is not applied to the list; submit after it is what makes the full list come
        // back at 161.
        again.findViewById<View>(R.id.search_filter_submit).performClick()
        val all = shownIn(turned) { "Orbit of Small Things" in it }
        assertTrue(all.toString(), "Orbit of Small Things" in all)
    }

    @Test
    fun thePriceFilterNarrowsTheListAndStaysPickedWhenTurned() {
        val host = scienceFiction()
        val fragment = listIn(host)
        shownIn(fragment) { "Orbit of Small Things" in it }
        // "Free": the genre's one book has paid chapters.
        click(fragment.binding.searchFilter, "Filter")
        val panel = fragment.filterLayout.value
        applyFilter(panel, R.id.search_filter_third, 2)
        val empty = fragment.getString(R.string.store_empty)
        val texts = shownIn(fragment) { empty in it }
        assertFalse(texts.toString(), "Orbit of Small Things" in texts)

        host.recreate()
        val turned = listIn(host)
        click(turned.binding.searchFilter, "Filter")
        assertTrue(turned.filterLayout.value.findViewById<FlowLayout>(R.id.search_filter_third).getChildAt(2).isSelected)
    }

    @Test
    fun aHomeSectionsMoreBookOpensItsDetail() {
        // Section "4" shown without a navigation link; show returns the texts once the book
        // appears.
        val fragment = HomeMoreFragment.newInstance("4")
        val texts = show(fragment) { "Nine Clocks in Harrow Street" in it }
        assertTrue(texts.toString(), "Nine Clocks in Harrow Street" in texts)
        click(fragment.requireView(), "Nine Clocks in Harrow Street")
        // The detail path carries id 102, the tapped book's.
        assertEquals("/novel/detail/102", shadowOf(fragment.requireActivity()).nextStartedActivity.data?.path)
    }
}
