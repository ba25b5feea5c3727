package app.framework.common.ui.subscribe

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.framework.common.ui.StandInServer
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import app.framework.common.ui.waitFor
import com.elritix.data.CoreStore
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Pulls on the unlock lists: a book's unlocked chapters (TaggedActionHandler 0) list the chapters
 * unlocked since; a batch's log (MoreRefreshListener 2) loads again from its start.
 */
@RunWith(RobolectricTestRunner::class)
class UnlockedChaptersRefreshTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = standIn.ownStore("device-refresh")
    }

    @Test
    fun aPullListsTheChaptersUnlockedSince() {
        store.network.api.batchSubscribeChapters(102, 1, null, 102002).blockingGet()
        val fragment = ChapterSubscribeFragment().apply { arguments = bundleOf("book_id" to 102) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.mAdapter.data.size == 1 }

        store.network.api.batchSubscribeChapters(102, 1, null, 102003).blockingGet()
        pull(fragment.requireView().findViewById(R.id.refresh_layout))
        waitFor { fragment.mAdapter.data.size == 2 }
        assertEquals(2, fragment.mAdapter.data.size)
    }

    @Test
    fun aPullOnABatchLogLoadsItFromItsStart() {
        store.network.api.batchSubscribeChapters(102, 1, null, 102003).blockingGet()
        val batch = store.network.api.getCostDetail(102, 0, 16).blockingGet().first { it.chapterId == 102003 }.batchId
        val fragment = BatchSubscribeLogFragment().apply { arguments = bundleOf("book_id" to 102, "batch_id" to batch) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.mAdapter.data.size == 1 }

        val layout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        pull(layout)
        waitFor { !layout.isRefreshing }
        assertFalse(layout.isRefreshing)
        assertEquals(1, fragment.mAdapter.data.size)
    }

    /** As a pull does: the spinner shows while the layout's listener runs. */
    private fun pull(layout: SwipeRefreshLayout) {
        layout.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
