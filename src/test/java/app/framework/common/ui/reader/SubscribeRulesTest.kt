/*
 * Tests SubscribeViewModel for book 102 against the server from the StandInServer rule. A test
 * creates the view model, waits for availableIds, pushes a count into observerCountSubject to get
 * a quote, and calls subscribeChapters. The outcome is then read from idsSubject on success or
 * pairSubject on refusal. The last test calls AvailableChaptersCombiner directly with a hand-built
 * catalog and BookSubscription, without waiting on the network.
 */
package app.framework.common.ui.reader

import app.bookstore.model.CatalogItem
import app.bookstore.model.SubscribeInfo
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import model.BookSubscription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bulk unlock's rules: which chapters it offers, what it quotes, and what it buys. */
@RunWith(RobolectricTestRunner::class)
class SubscribeRulesTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Before
    fun setUp() {
        val store = RepositoryProvider.store
    }

    /**
     * Every view model is built for book 102; includeCurrent is 1 or 0 and decides whether
     * chapterId itself can be offered.
     */
    private fun viewModel(chapterId: Int, includeCurrent: Int) =
        SubscribeViewModel(102, chapterId, includeCurrent, RepositoryProvider.getBookRepository())

    @Test
    fun lockedChaptersFromTheCurrentOneAreQuotedAndUnlockedWithTheServersVouchers() {
        val vm = viewModel(102002, 1)
        // availableIds stays null until the catalog and subscription have loaded, so the test
        // waits before reading it.
        await { vm.availableIds.value != null }
        assertEquals(listOf(102002, 102003), vm.availableIds.value)

        // Asking for 2 chapters is what makes subscriptionState emit the quote checked next.
        vm.observerCountSubject.onNext(2)
        await { vm.subscriptionState.value != null }
        assertEquals(SubscribeInfo(2, 20, 20, "", 0), vm.subscriptionState.value)

        var unlocked: IntArray? = null
        vm.idsSubject.subscribe { unlocked = it }
        vm.subscribeChapters(2)
        await { unlocked != null }
        assertEquals(listOf(102002, 102003), unlocked!!.toList())

        // Once both chapters are bought, a view model opened at 102001 finds nothing left to
        // offer, which shows the purchase reached the server.
        val after = viewModel(102001, 0)
        await { after.availableIds.value != null }
        assertEquals(emptyList<Int>(), after.availableIds.value)
    }

    @Test
    fun anUnaffordableBatchIsRefusedWithTheServersReason() {
        val vm = viewModel(102001, 0)
        await { vm.availableIds.value != null }
        assertEquals(listOf(102002, 102003), vm.availableIds.value)
        // This call spends vouchers straight through the API on book 103, bypassing the view
        // model, and blocks until it completes.
        RepositoryProvider.store.network.api.batchChapters(
            com.elritix.data.network.request.ChapterBatchModel(103, intArrayOf(103003))).blockingGet()
        // 8 vouchers left after a chapter of another book; the two chapters cost 20.
        var refused: Pair<Int, String>? = null
        vm.pairSubject.subscribe { refused = it }
        vm.subscribeChapters(2)
        await { refused != null }
        // A refusal comes as a pair whose first element is positive; its text is not checked.
        assertTrue(refused!!.first > 0)
    }

    @Test
    fun onlyPaidChaptersAfterTheCurrentOneThatAreNotOwnedAreOffered() {
        val catalog = listOf(CatalogItem(5, "", 0), CatalogItem(6, "", 0), CatalogItem(7, "", 1), CatalogItem(8, "", 1), CatalogItem(9, "", 0))
        val owned = BookSubscription(false, 0, listOf(7))
        // With current chapter 6 and includeCurrent 1 the result is [6, 8]: 5 comes before the
        // current chapter, 7 is owned, and 9 is not offered. With includeCurrent 0, 6 also drops
        // out.
        assertEquals(listOf(6, 8), AvailableChaptersCombiner(viewModel(6, 1)).apply(owned, catalog))
        assertEquals(listOf(8), AvailableChaptersCombiner(viewModel(6, 0)).apply(owned, catalog))
        // Starting at the owned chapter 7 gives the same [8], because 7 is excluded as owned
        // whether or not it counts as current.
        assertEquals(listOf(8), AvailableChaptersCombiner(viewModel(7, 0)).apply(owned, catalog))
        // The whole book owned, or a subscription not yet expired: nothing to offer.
        assertEquals(emptyList<Int>(), AvailableChaptersCombiner(viewModel(6, 1)).apply(BookSubscription(true, 0, emptyList()), catalog))
        // The expiry is in epoch seconds, an hour from now, so the subscription is still running.
        val future = System.currentTimeMillis() / 1000 + 3600
        assertEquals(emptyList<Int>(), AvailableChaptersCombiner(viewModel(6, 1)).apply(BookSubscription(false, future, emptyList()), catalog))
    }
}
