package app.framework.common.ui.subscribe

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pull on a book's unlocked chapters (TaggedActionHandler 0) lists the chapters unlocked since. */
@RunWith(RobolectricTestRunner::class)
class UnlockedChaptersRefreshTest {

    private lateinit var server: BackendServer
    private var appStore: CoreStore? = null
    private lateinit var store: CoreStore

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        appStore = runCatching { RepositoryProvider.store }.getOrNull()
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
        RepositoryProvider.store = store
        store.network.client.token = store.network.api.autoRegister(AuthUuidModel("device-refresh")).blockingGet().token
    }

    @After
    fun stop() {
        server.stop()
        appStore?.let { RepositoryProvider.store = it }
    }

    @Test
    fun aPullListsTheChaptersUnlockedSince() {
        store.network.api.batchSubscribeChapters(102, 1, null, 102002).blockingGet()
        val fragment = ChapterSubscribeFragment().apply { arguments = bundleOf("book_id" to 102) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        await { fragment.mAdapter.data.size == 1 }

        store.network.api.batchSubscribeChapters(102, 1, null, 102003).blockingGet()
        val layout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        layout.isRefreshing = true // as a pull leaves it while the listener runs
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await { fragment.mAdapter.data.size == 2 }
        assertEquals(2, fragment.mAdapter.data.size)
    }

    private fun await(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
