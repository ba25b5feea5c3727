package app.framework.common.ui.subscribe

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Pulls on the unlock lists: a book's unlocked chapters (TaggedActionHandler 0) list the chapters
 * unlocked since; a batch's log (MoreRefreshListener 2) loads again from its start.
 */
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
        pull(fragment.requireView().findViewById(R.id.refresh_layout))
        await { fragment.mAdapter.data.size == 2 }
        assertEquals(2, fragment.mAdapter.data.size)
    }

    @Test
    fun aPullOnABatchLogLoadsItFromItsStart() {
        store.network.api.batchSubscribeChapters(102, 1, null, 102003).blockingGet()
        val batch = store.network.api.getCostDetail(102, 0, 16).blockingGet().first { it.chapterId == 102003 }.batchId
        val fragment = BatchSubscribeLogFragment().apply { arguments = bundleOf("book_id" to 102, "batch_id" to batch) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        await { fragment.mAdapter.data.size == 1 }

        val layout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        pull(layout)
        await { !layout.isRefreshing }
        assertFalse(layout.isRefreshing)
        assertEquals(1, fragment.mAdapter.data.size)
    }

    /** As a pull does: the spinner shows while the layout's listener runs. */
    private fun pull(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun await(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
