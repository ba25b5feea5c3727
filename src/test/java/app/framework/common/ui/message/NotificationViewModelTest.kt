package app.framework.common.ui.message

import app.framework.common.injection.RepositoryProvider
import io.reactivex.observers.BaseTestConsumer.TestWaitStrategy
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import state.LoadState

@RunWith(RobolectricTestRunner::class)
class NotificationViewModelTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Before
    fun start() {
        // The server tells of each reward in a system message: a check-in sends one.
        RepositoryProvider.getBenefitsRepository().checkIn(null).blockingGet()
    }

    @Test
    fun systemMessagesAreListedThenReadAllThenDeleted() {
        // Kind 2 is the same kind the fragment test opens as its system messages.
        val model = NotificationViewModel.Factory(2).create(NotificationViewModel::class.java)
        // Subscribed before refresh() so the page that the call emits is caught by this observer.
        val pages = model.messagesSubject.test()
        model.refresh()
        pages.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        val page = pages.values().last()
        assertEquals(LoadState.Success, page.state)
        val message = page.data!!.messages.single()
        assertTrue(message.desc, message.desc.startsWith("You received 5 vouchers"))
        assertEquals(0, message.readStatus)
        assertEquals(1, model.unreadCount())
        // The writer's kind (5) is listed only to a reader who has its messages.
        assertEquals(listOf(2, 1, 3, 4), page.data!!.types.map { it.type })

        val refreshed = model.refreshSubject.test()
        // Marking every message of kind 2 read should emit a single 0 on refreshSubject, matching
        // unreadCount() dropping from 1 to 0.
        model.allReadMessage(2)
        refreshed.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        assertEquals(listOf(0), refreshed.values())
        assertEquals(0, model.unreadCount())

        val deleted = model.deletedSubject.test()
        model.delMessage(message)
        deleted.awaitCount(1, TestWaitStrategy.SLEEP_10MS, 60_000)
        assertEquals(listOf(message.id), deleted.values().single().toList())
        // A fresh observer waits for two values after subscribing, and the last one must be a page
        // with no messages left after the delete.
        val again = model.messagesSubject.test()
        model.refresh()
        again.awaitCount(2, TestWaitStrategy.SLEEP_10MS, 60_000)
        assertEquals(emptyList<Any>(), again.values().last().data!!.messages)
    }
}
