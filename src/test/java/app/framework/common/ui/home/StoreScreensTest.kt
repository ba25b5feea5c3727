package app.framework.common.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.genre.GenreFragment
import app.framework.common.ui.home.channel.ChannelRecommendFragment
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.novelwolf.server.BackendServer
import org.junit.After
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

    private fun show(fragment: Fragment, done: (List<String>) -> Boolean): List<String> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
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
