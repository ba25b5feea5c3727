package app.framework.common.ui.payment.log

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.tap
import app.framework.common.ui.StandInServer
import app.framework.common.ui.serverDown
import app.framework.common.ui.await
import app.framework.common.ui.click
import app.framework.common.ui.find
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.pull
import app.framework.common.ui.show
import app.framework.common.ui.subscribe.chaptersub.ChapterSubscribeActivity
import app.framework.common.ui.subscribe.record.SubscribeRecordFragment
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import com.elritix.common.network.NetworkConfig
import com.elritix.data.CoreStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf

/**
 * The recharge log and the unlocked-books record, each showing the stand-in server's records; a
 * record's details open the book's unlocked chapters.
 */
@RunWith(RobolectricTestRunner::class)
class RecordScreensTest {

    @get:Rule
    val standIn = StandInServer()
    /**
     * Set before each test; the unlock tests use its api to buy a chapter directly, without going
     * through a screen.
     */
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = standIn.ownStore("device-money")
    }

    @Test
    fun rechargeLogShowsTheUsersUnpaidOrder() {
        // blockingGet on an io scheduler waits until the order exists before the fragment asks for
        // the log.
        RepositoryProvider.getLibraryRepository()
            .createOrder("coins_330", "googleplay", 0, "0", "inapp", "US", null, null)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        val texts = show(PaymentLogFragment()) { "unpaid" in it }
        // The whole text list is the failure message, so a failing run shows what the screen held.
        assertTrue(texts.toString(), texts.containsAll(listOf("Top-up history", "300 Coins + 30 vouchers", "4.99", "unpaid")))
    }

    @Test
    fun aRechargeLogRetriedAfterAFailedPageStartsAgainFromItsFirstOrder() {
        // Sixteen orders are one more than a page of 15, so the log has a second page to ask for.
        repeat(16) { order() }
        val fragment = PaymentLogFragment()
        show(fragment) { "unpaid" in it }
        // The next page (past 15) fails: the log shows Retry, which loads it from its first order.
        serverDown()
        // Scrolling to the last item makes the list's end ask for the next page while the server
        // is down.
        fragment.binding.recyclerView.scrollToPosition(fragment.mAdapter.itemCount - 1)
        waitFor { "Retry" in texts(fragment.requireView()) }
        // Pointing the base URL at the rule's server again lets the Retry below reach it.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        click(fragment.requireView(), "Retry", shown = true)
        waitFor { "Retry" !in texts(fragment.requireView()) }
        val orders = fragment.mAdapter.data.map { it.orderId }
        assertFalse(orders.isEmpty())
        // The list equals its distinct() only if no order id appears twice; a reload from the
        // first order that also kept the old rows would fail here.
        assertEquals(orders.toString(), orders.distinct(), orders)
    }

    /**
     * The same order as the first test's, repeated by the retry test.
     */
    private fun order() = RepositoryProvider.getLibraryRepository()
        .createOrder("coins_330", "googleplay", 0, "0", "inapp", "US", null, null)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()

    @Test
    fun unlockRecordShowsTheBookWhoseChapterWasBought() {
        // Unlocks a chapter of book 101 through the api, so the unlock record has one entry.
        store.network.api.batchSubscribeChapters(101, 1, null, 101003).blockingGet()
        val texts = show(SubscribeRecordFragment()) { "The Lantern Keeper" in it }
        assertTrue(texts.toString(), texts.containsAll(listOf("My unlocks", "The Lantern Keeper", "Chapters: 1", "15 Vouchers")))
    }

    @Test
    fun aFailedPullStopsSpinningAndARetryAfterAFailedPageListsEachUnlockOnce() {
        store.network.api.batchSubscribeChapters(101, 1, null, 101003).blockingGet()
        val log = PaymentLogFragment()
        val unlocks = SubscribeRecordFragment()
        // This account has no orders, so the empty-state text is the sign that the log finished
        // loading.
        show(log) { "There is nothing here yet" in it }
        show(unlocks) { "The Lantern Keeper" in it }
        // The next page that the list's end asks for has come, so no late answer covers what the pulls show.
        await { !unlocks.mAdapter.isLoading }
        serverDown()
        // Both screens go through the same steps: with the server down, a pull must end in Retry
        // and leave the refresh spinner stopped.
        for ((screen, refresh) in listOf(log to log.binding.refreshLayout, unlocks to unlocks.binding.refreshLayout)) {
            pull(refresh)
            await { find(screen.requireView(), "Retry", shown = true) != null }
            assertFalse(refresh.isRefreshing)
        }
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        click(unlocks.requireView(), "Retry", shown = true)
        await { unlocks.mStateHelper.isContentState() && find(unlocks.requireView(), "The Lantern Keeper", shown = true) != null }
        // The list's end asks for its next page again: its late answer would hide the failure's Retry.
        await { !unlocks.mAdapter.isLoading }
        // A next page fails: its Retry lists the unlocks from the first again, once.
        serverDown()
        // Asking for the page that starts at the current size imitates the list's end asking for
        // more, now with the server down.
        unlocks.mViewModel.requestCostBook(unlocks.mAdapter.data.size)
        await { find(unlocks.requireView(), "Retry", shown = true) != null }
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        click(unlocks.requireView(), "Retry", shown = true)
        await { unlocks.mStateHelper.isContentState() }
        // Idling runs what the main looper still holds, so the size read below is final.
        ShadowLooper.idleMainLooper()
        // One record means the Retry reloaded from the first page instead of appending it again.
        assertEquals(1, unlocks.mAdapter.data.size)
    }

    @Test
    fun aPullWhileANextPageIsOnItsWayListsEachRecordOnce() {
        order()
        store.network.api.batchSubscribeChapters(101, 1, null, 101003).blockingGet()
        val log = PaymentLogFragment()
        val unlocks = SubscribeRecordFragment()
        show(log) { "unpaid" in it }
        show(unlocks) { "The Lantern Keeper" in it }
        // Both lists must be done with their end's own request first, or its answer could land
        // during the held block.
        await { !log.mAdapter.isLoading && !unlocks.mAdapter.isLoading }
        // The next page's (empty) answer comes before the pull's, which is then the list alone.
        nextPageHeld {
            log.viewModel.value.requestPaymentList(1)
            pull(log.binding.refreshLayout)
            unlocks.mViewModel.requestCostBook(1)
            pull(unlocks.binding.refreshLayout)
        }.triggerActions()
        await { !log.binding.refreshLayout.isRefreshing && !unlocks.binding.refreshLayout.isRefreshing }
        ShadowLooper.idleMainLooper()
        // One record each: the pull's answer replaced the list rather than adding to the next
        // page's rows.
        assertEquals(1, log.mAdapter.data.size)
        assertEquals(1, unlocks.mAdapter.data.size)
    }

    @Test
    fun unlockRecordsDetailsOpenTheBooksUnlockedChapters() {
        store.network.api.batchSubscribeChapters(101, 1, null, 101003).blockingGet()
        val fragment = SubscribeRecordFragment()
        show(fragment) { "Details" in it }
        // Tapped as a finger does, through the list: the details alone open, not the book's page as well.
        val details = find(fragment.requireView(), "Details")!!
        var list = details.parent as View
        while (list !is RecyclerView) list = list.parent as View
        // Subtracting the list's window position from the view's gives the centre of Details in
        // the list's own coordinates, which tap takes.
        val at = IntArray(2).also(details::getLocationInWindow)
        val origin = IntArray(2).also(list::getLocationInWindow)
        tap(list, at[0] - origin[0] + details.width / 2f, at[1] - origin[1] + details.height / 2f)
        val activity = shadowOf(fragment.requireActivity())
        // Every started intent is drained, so an extra start of the book's page would make this
        // list longer than one.
        val started = generateSequence { activity.nextStartedActivity }.toList()
        assertEquals(listOf(ChapterSubscribeActivity::class.java.name), started.map { it.component?.className })
        // The id passed on is 101, the book whose chapter was bought above.
        assertEquals(101, started.single().getIntExtra("book_id", 0))
    }
}
