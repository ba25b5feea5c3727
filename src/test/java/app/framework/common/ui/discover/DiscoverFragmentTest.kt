/*
 * Runs DiscoverFragment in a plain FragmentActivity against the rule's server and checks its
 * channel tabs, its bar buttons and the language choice. Before each test the shared
 * RepositoryProvider.store is replaced with a new CoreStore on a fresh NetworkClientBuilder, and
 * afterwards the saved store is put back, so each test starts from a new store. Page texts are
 * read through shownIn, which is given a condition on the shown texts and returns those texts.
 */
package app.framework.common.ui.discover

import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.await
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.home.HomeFragment
import app.framework.common.ui.language.dialog.LanguageSelectDialog
import app.framework.common.ui.search.SearchActivity
import app.framework.common.ui.shownIn
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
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
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

/** The store tab: featured and channel pages from the server, and the search, top-books and language buttons. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {

    @get:Rule
    val standIn = StandInServer()
    /**
     * Holds the store that was in place before the test, for stop() to restore.
     */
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
        // The featured page comes first; the wait ends once both a channel tab name and a featured
        // section are shown.
        val featured = shownIn(fragment) { "Romance" in it && "Editor's Picks" in it }
        assertTrue(featured.toString(), featured.containsAll(listOf("Featured", "Fantasy", "Romance", "Editor's Picks")))
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.discover_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "Romance" }.select()
        // The condition also excludes "Editor's Picks", so the wait ends only once the featured
        // page's texts are gone.
        val romance = shownIn(fragment) { "Letters to the Lighthouse" in it && "Editor's Picks" !in it }
        assertTrue(romance.toString(), "Letters to the Lighthouse" in romance)
        // A book from the featured page must not appear on the Romance page.
        assertFalse(romance.toString(), "The Lantern Keeper" in romance)
    }

    @Test
    fun aChannelTabStaysSelectedWhenTheScreenIsMadeAgain() = assertNoUnhandledError {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverFragment()).commitNow()
        val tabs = { host.get().findViewById<TabLayout>(R.id.discover_tabs) }
        // More than one tab means the channels have arrived.
        await { tabs().tabCount > 1 }
        (0 until tabs().tabCount).map { tabs().getTabAt(it)!! }.first { it.text == "Romance" }.select()
        // Also when the app was left before the channels came.
        val held = nextPageHeld { host.recreate() }
        host.pause().stop()
        held.triggerActions()
        ShadowLooper.idleMainLooper()
        host.start().resume()
        await { tabs().tabCount > 1 }
        // The restored screen must still have Romance selected.
        assertEquals("Romance", tabs().getTabAt(tabs().selectedTabPosition)?.text)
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

    @Test
    fun theBarsLanguageOpensTheLanguageChoiceThatSetsTheAppsLanguage() {
        // Saved so that finally restores the app's locale, the default Locale and
        // NetworkConfig.language for later tests.
        val locale = RepositoryProvider.userLocale
        val default = Locale.getDefault()
        val sent = NetworkConfig.language
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverFragment()).commitNow()
            // A lambda, since the language change replaces the fragment with a new one.
            val shown = { host.get().supportFragmentManager.fragments.filterIsInstance<DiscoverFragment>().single() }
            val fragment = shown()
            // page() throws until the child HomeFragment exists, because the cast of null fails,
            // so runCatching serves as the wait condition.
            await { runCatching { page(fragment) }.isSuccess }
            // Kept to compare by identity with the new page's value.
            val featured = page(fragment).viewModel.value
            fragment.requireView().findViewById<View>(R.id.discover_language).performClick()
            ShadowLooper.idleMainLooper()
            val dialog = fragment.childFragmentManager.findFragmentByTag("LanguageSelectDialog") as LanguageSelectDialog
            dialog.binding.languageGroup.findViewById<RadioButton>(R.id.language_es).performClick()
            // Tapping Spanish must set userLocale's language to "es".
            await { RepositoryProvider.userLocale.language == "es" }
            // The store made again in the new language reads its featured page anew, not the last language's.
            await { shown() !== fragment && runCatching { page(shown()) }.isSuccess }
            assertTrue(page(shown()).viewModel.value !== featured)
        } finally {
            RepositoryProvider.userLocale = locale
            Locale.setDefault(default)
            NetworkConfig.language = sent
        }
    }

    /**
     * The cast throws while no HomeFragment is in discover_content.
     */
    private fun page(fragment: DiscoverFragment) = fragment.childFragmentManager.findFragmentById(R.id.discover_content) as HomeFragment

    private fun show(): DiscoverFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DiscoverFragment()
        // commitNow so the fragment's view exists when show() returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }
}
