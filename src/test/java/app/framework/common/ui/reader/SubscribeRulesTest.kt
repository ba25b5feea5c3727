package app.framework.common.ui.reader

import android.os.Looper
import app.bookstore.model.CatalogItem
import app.bookstore.model.SubscribeInfo
import app.bookstore.model.User
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkConfig
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.server.BackendServer
import model.BookSubscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The bulk unlock's rules: which chapters it offers, what it quotes, and what it buys. */
@RunWith(RobolectricTestRunner::class)
class SubscribeRulesTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        ReaderSession.signIn()
        val store = RepositoryProvider.store
    }

    @After
    fun tearDown() {
        ReaderSession.signOut()
        server.stop()
    }

    private fun viewModel(chapterId: Int, includeCurrent: Int) =
        SubscribeViewModel(102, chapterId, includeCurrent, RepositoryProvider.getBookRepository())

    @Test
    fun lockedChaptersFromTheCurrentOneAreQuotedAndUnlockedWithTheServersVouchers() {
        val vm = viewModel(102002, 1)
        waitFor { vm.availableIds.value != null }
        assertEquals(listOf(102002, 102003), vm.availableIds.value)

        vm.observerCountSubject.onNext(2)
        waitFor { vm.subscriptionState.value != null }
        assertEquals(SubscribeInfo(2, 20, 20, "", 0), vm.subscriptionState.value)

        var unlocked: IntArray? = null
        vm.idsSubject.subscribe { unlocked = it }
        vm.subscribeChapters(2)
        waitFor { unlocked != null }
        assertEquals(listOf(102002, 102003), unlocked!!.toList())

        val after = viewModel(102001, 0)
        waitFor { after.availableIds.value != null }
        assertEquals(emptyList<Int>(), after.availableIds.value)
    }

    @Test
    fun anUnaffordableBatchIsRefusedWithTheServersReason() {
        val vm = viewModel(102001, 0)
        waitFor { vm.availableIds.value != null }
        assertEquals(listOf(102002, 102003), vm.availableIds.value)
        RepositoryProvider.store.network.api.batchChapters(
            com.elritix.data.network.request.ChapterBatchModel(103, intArrayOf(103003))).blockingGet()
        // 8 vouchers left after a chapter of another book; the two chapters cost 20.
        var refused: Pair<Int, String>? = null
        vm.pairSubject.subscribe { refused = it }
        vm.subscribeChapters(2)
        waitFor { refused != null }
        assertTrue(refused!!.first > 0)
    }

    @Test
    fun onlyPaidChaptersAfterTheCurrentOneThatAreNotOwnedAreOffered() {
        val catalog = listOf(CatalogItem(5, "", 0), CatalogItem(6, "", 0), CatalogItem(7, "", 1), CatalogItem(8, "", 1), CatalogItem(9, "", 0))
        val owned = BookSubscription(false, 0, listOf(7))
        assertEquals(listOf(6, 8), AvailableChaptersCombiner(viewModel(6, 1)).apply(owned, catalog))
        assertEquals(listOf(8), AvailableChaptersCombiner(viewModel(6, 0)).apply(owned, catalog))
        assertEquals(listOf(8), AvailableChaptersCombiner(viewModel(7, 0)).apply(owned, catalog))
        // The whole book owned, or a subscription not yet expired: nothing to offer.
        assertEquals(emptyList<Int>(), AvailableChaptersCombiner(viewModel(6, 1)).apply(BookSubscription(true, 0, emptyList()), catalog))
        val future = System.currentTimeMillis() / 1000 + 3600
        assertEquals(emptyList<Int>(), AvailableChaptersCombiner(viewModel(6, 1)).apply(BookSubscription(false, future, emptyList()), catalog))
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
