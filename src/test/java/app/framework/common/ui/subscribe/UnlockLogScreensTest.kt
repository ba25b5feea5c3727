/*
 * Exercises the unlocked-chapters, batch-log and unlock-record screens against StandInServer. Each
 * test first unlocks chapters through the API of its own CoreStore and only then shows a fragment.
 * The unlocks block with blockingGet, so the server already holds them before the screen's first
 * load. The tests then read each fragment's adapter data and its StatusLayout state. To check
 * error and retry paths, they cut the server off with serverDown and afterwards point
 * NetworkConfig.baseUrl back at the rule's server.
 */
package app.framework.common.ui.subscribe

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.click
import app.framework.common.ui.pull
import app.framework.common.ui.serverDown
import app.framework.common.ui.show
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogActivity
import app.framework.common.ui.subscribe.batchsubscribeLog.BatchSubscribeLogFragment
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeActivity
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeFragment
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import app.framework.common.widgets.StatusLayout
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import com.novelwolf.app.R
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

/**
 * A book's unlocked chapters and a batch unlock's log, each showing the stand-in server's unlocks; a
 * pull on the chapters (TaggedActionHandler 0) lists those unlocked since, on a batch's log
 * (MoreRefreshListener 2) loads it again from its start; made anew (the phone turned), the chapters are listed again.
 */
@RunWith(RobolectricTestRunner::class)
class UnlockLogScreensTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule.
     */
    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        // Set before every test; each test's direct API calls go through this store.
        store = standIn.ownStore("device-unlocks")
    }

    @Test
    fun unlockedChaptersListTheBooksChaptersAndABatchOpensItsLog() {
        // The unlock happens before the fragment exists, so the first load already includes it.
        store.network.api.batchSubscribeChapters(102, 2, null, 0).blockingGet()
        val fragment = ChapterSubscribeFragment().apply { arguments = bundleOf("book_id" to 102) }
        // The wait is on a chapter title rather than the header, because a header alone would not
        // show that the list has arrived.
        val texts = show(fragment) { "The Tenth Clock" in it }
        // Passing the texts as the message prints everything on screen when the check fails.
        assertTrue(texts.toString(), texts.containsAll(listOf("Unlocked chapters", "The Apprentice", "The Tenth Clock", "Batch")))

        // Clicking the batch row should open BatchSubscribeLogActivity for that batch.
        fragment.requireView().findViewById<View>(R.id.item_unlocked_chapter_batch).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(BatchSubscribeLogActivity::class.java.name, started.component?.className)
        assertEquals(102, started.getIntExtra("book_id", 0))
        // The batch id in the intent must be the id of the first adapter row, the row that was
        // clicked.
        assertEquals(fragment.mAdapter.data[0].batchId, started.getIntExtra("batch_id", 0))
    }

    @Test
    fun aTurnedUnlockedChaptersScreenStillListsThem() {
        // Unlocks chapter 102002 of book 102, the single row expected in this test.
        store.network.api.batchSubscribeChapters(102, 1, null, 102002).blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChapterSubscribeActivity::class.java).putExtra("book_id", 102)
        val controller = Robolectric.buildActivity(ChapterSubscribeActivity::class.java, intent).setup()
        // This is a lambda rather than a value, because recreate replaces the activity and the
        // fragment with it, so each call finds the current fragment.
        val shown = { controller.get().supportFragmentManager.fragments.filterIsInstance<ChapterSubscribeFragment>().single() }
        // Listed, and its end found (an empty page): the view model's last answer.
        assertTrue(waitFor { shown().mAdapter.data.size == 1 && shown().viewModel.resultSubject.value?.data?.isEmpty() == true })
        // recreate destroys and rebuilds the activity; the list must still hold exactly one row
        // afterwards, neither lost nor doubled.
        controller.recreate()
        waitFor { shown().mAdapter.data.size == 1 }
        // The assertion repeats the wait's condition, so a timeout fails with the row count that
        // was actually found.
        assertEquals(1, shown().mAdapter.data.size)
    }

    @Test
    fun batchLogListsOnlyThatBatchsChapters() {
        // Two separate unlock calls, one per chapter, so the log opened below must tell the two
        // batches apart.
        store.network.api.batchSubscribeChapters(102, 1, null, 102002).blockingGet()
        store.network.api.batchSubscribeChapters(102, 1, null, 102003).blockingGet()
        // The batch of chapter 102003 is found by its chapterId among the book's cost details.
        val batch = store.network.api.getCostDetail(102, 0, 16).blockingGet().first { it.chapterId == 102003 }.batchId
        val fragment = BatchSubscribeLogFragment().apply { arguments = bundleOf("book_id" to 102, "batch_id" to batch) }
        val texts = show(fragment) { "The Tenth Clock" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("Batch unlock", "The Tenth Clock")))
        // The chapter unlocked in the other call must not appear in this batch's log.
        assertFalse(texts.toString(), "The Apprentice" in texts)
    }

    /** Book 102's unlocked chapters shown, with its chapter 102002 unlocked. */
    private fun chaptersWithOneUnlocked(): ChapterSubscribeFragment {
        store.network.api.batchSubscribeChapters(102, 1, null, 102002).blockingGet()
        val fragment = ChapterSubscribeFragment().apply { arguments = bundleOf("book_id" to 102) }
        // Because the predicate is always true, show returns at once; the row count is waited on
        // separately below.
        show(fragment) { true }
        waitFor { fragment.mAdapter.data.size == 1 }
        return fragment
    }

    @Test
    fun aPullListsTheChaptersUnlockedSince() {
        val fragment = chaptersWithOneUnlocked()

        // This chapter is unlocked after the first load, so only the pull can bring it into the
        // list.
        store.network.api.batchSubscribeChapters(102, 1, null, 102003).blockingGet()
        pull(fragment.requireView().findViewById(R.id.refresh_layout))
        waitFor { fragment.mAdapter.data.size == 2 }
        // Two rows: the earlier chapter plus the one unlocked since.
        assertEquals(2, fragment.mAdapter.data.size)
    }

    @Test
    fun aRetryAfterAFailedPullListsEachChapterOnce() {
        val fragment = chaptersWithOneUnlocked()
        // The server is cut off before the pull, so the refresh fails and the layout switches to
        // its error state.
        serverDown()
        pull(fragment.requireView().findViewById(R.id.refresh_layout))
        val status = fragment.requireView().findViewById<StatusLayout>(R.id.status_layout)
        await { status.state == StatusLayout.STATE_ERROR }
        // Pointing baseUrl back at the rule's server lets the retry succeed.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        click(status, "Retry", shown = true)
        await { status.state == StatusLayout.STATE_CONTENT }
        // Idling after the content state lets any remaining posted work run, so a row added twice
        // would show in the count.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // Exactly one row: the retry must replace the earlier list, not append to it.
        assertEquals(1, fragment.mAdapter.data.size)
    }

    @Test
    fun aPullOnABatchLogLoadsItFromItsStart() {
        store.network.api.batchSubscribeChapters(102, 1, null, 102003).blockingGet()
        // The batch id is looked up by chapterId, the same way as in
        // batchLogListsOnlyThatBatchsChapters.
        val batch = store.network.api.getCostDetail(102, 0, 16).blockingGet().first { it.chapterId == 102003 }.batchId
        val fragment = BatchSubscribeLogFragment().apply { arguments = bundleOf("book_id" to 102, "batch_id" to batch) }
        show(fragment) { true }
        waitFor { fragment.mAdapter.data.size == 1 }

        val layout = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        pull(layout)
        // The refresh indicator clearing shows that the pull's load has finished.
        waitFor { !layout.isRefreshing }
        assertFalse(layout.isRefreshing)
        // Still one row, because the pull reloads the log from its start instead of adding a page
        // after it.
        assertEquals(1, fragment.mAdapter.data.size)
    }

    @Test
    fun aRetryOnAFailedUnlockLogShowsTheLoadingFirst() {
        // Every screen below loads with the server down, so each one starts in the error state.
        serverDown()
        val screens = listOf(
            SubscribeRecordFragment(),
            ChapterSubscribeFragment().apply { arguments = bundleOf("book_id" to 102) },
            BatchSubscribeLogFragment().apply { arguments = bundleOf("book_id" to 102, "batch_id" to 1) })
        for (screen in screens) {
            show(screen) { true }
            val status = screen.requireView().findViewById<StatusLayout>(R.id.status_layout)
            await { status.state == StatusLayout.STATE_ERROR }
            // The state is read right after the Retry click, before any answer can come back, so
            // the loading state must be set synchronously by the retry itself.
            click(status, "Retry", shown = true)
            // The screen's class name is the assertion message, naming which of the three screens
            // failed.
            assertEquals(screen.javaClass.simpleName, StatusLayout.STATE_LOADING, status.state)
        }
    }
}
