package app.framework.common.ui.discover

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.shownIn
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.CoreStore
import com.google.android.material.tabs.TabLayout
import com.novelwolf.app.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store tab: featured and channel pages from the server, and the search and top-books buttons. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = RepositoryProvider.store
        RepositoryProvider.store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
    }

    @After
    fun stop() {
        RepositoryProvider.store = store
    }

    @Test
    fun aChannelTabShowsThatChannelsPage() {
        val fragment = show()
        val featured = shownIn(fragment) { "Romance" in it && "Editor's Picks" in it }
        assertTrue(featured.toString(), featured.containsAll(listOf("Featured", "Fantasy", "Romance", "Editor's Picks")))
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.discover_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Romance" }.select()
        val romance = shownIn(fragment) { "Letters to the Lighthouse" in it && "Editor's Picks" !in it }
        assertTrue(romance.toString(), "Letters to the Lighthouse" in romance)
        assertFalse(romance.toString(), "The Lantern Keeper" in romance)
    }

    @Test
    fun theBarOpensTheSearchAndTheRanking() {
        val fragment = show()
        val activity = shadowOf(fragment.requireActivity())
        fragment.requireView().findViewById<View>(R.id.discover_search).performClick()
        assertEquals(SearchActivity::class.java.name, activity.nextStartedActivity.component?.className)
        fragment.requireView().findViewById<View>(R.id.discover_hot_books).performClick()
        assertEquals("/ranking", activity.nextStartedActivity.data?.path)
    }

    private fun show(): DiscoverFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoverFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }
}
