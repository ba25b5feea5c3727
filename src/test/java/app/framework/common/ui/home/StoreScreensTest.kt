package app.framework.common.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.genre.GenreFragment
import app.framework.common.ui.home.channel.ChannelRecommendFragment
import app.framework.common.ui.home.tag.TagBookListFragment
import app.framework.common.ui.ranking.RankingFragment
import com.novelwolf.app.R
import elritix.io.component.widget.FlowLayout
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store tab, the genre tab and a channel page, each against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StoreScreensTest {

    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun storeTabShowsTheServersSectionsWithTheirBooks() {
        val texts = show(HomeFragment()) { "Most Read" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Editor's Picks", "Letters to the Lighthouse", "Most Read")))
    }

    @Test
    fun genreTabShowsTheGenreGroupsAndTheirGenres() {
        val texts = show(GenreFragment()) { "Romance" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Male", "Female", "Fantasy", "Romance")))
    }

    @Test
    fun channelPageShowsTheChannelsBooks() {
        val texts = show(ChannelRecommendFragment.newInstance("1")) { "The Lantern Keeper" in it }
        assertTrue(texts.toString(), "The Lantern Keeper" in texts)
    }

    @Test
    fun tagListShowsTheTagsBooksAndItsFilterNarrowsThem() {
        val fragment = TagBookListFragment().apply { arguments = bundleOf("keyword" to "adventure") }
        val texts = show(fragment) { "Orbit of Small Things" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("adventure", "The Lantern Keeper", "Orbit of Small Things")))
        fragment.showFilter()
        val panel = fragment.filterLayout.value
        panel.findViewById<FlowLayout>(R.id.filter_status).getChildAt(1).performClick()
        panel.findViewById<Button>(R.id.submit_btn).performClick()
        val filtered = await(fragment) { "No books here yet" in it }
        assertFalse(filtered.toString(), "The Lantern Keeper" in filtered)
    }

    @Test
    fun rankingShowsItsTabsAndEachTabsBooks() {
        val fragment = RankingFragment()
        val texts = show(fragment) { "The Lantern Keeper" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Most Read", "Top Rated", "Completed", "Letters to the Lighthouse")))
        val tabs = fragment.binding.rankingTabList
        (0 until tabs.childCount).map { tabs.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.ranking_item_tab_tv).text == "Completed" }.performClick()
        val completed = await(fragment) { "The Lantern Keeper" !in it }
        assertTrue(completed.toString(), "Nine Clocks in Harrow Street" in completed)
    }

    private fun show(fragment: Fragment, done: (List<String>) -> Boolean): List<String> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return await(fragment, done)
    }

    private fun await(fragment: Fragment, done: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = collect(fragment.requireView())
            if (done(texts)) return texts
            Thread.sleep(50)
        }
        return texts
    }

    private fun collect(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }
}
