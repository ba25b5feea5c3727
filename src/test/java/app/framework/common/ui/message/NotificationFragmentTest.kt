package app.framework.common.ui.message

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.opened
import app.framework.common.ui.pull
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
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

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Before
    fun start() {
        // The server tells of each reward in a system message: a check-in sends one.
        RepositoryProvider.getBenefitsRepository().checkIn(null).blockingGet()
    }

    @Test
    fun systemMessagesAreReadAllThenDeleted() {
        val (activity, fragment) = openSystemMessages()
        val hint = fragment.requireView().findViewById<View>(R.id.item_message_hint)
        assertTrue(hint.isShown)
        // A reader with no writer's messages is shown no Writer row.
        assertEquals(View.GONE, fragment.mBinding.headerRoot.clWriter.visibility)

        fragment.requireView().findViewById<View>(R.id.read_all_message).performClick()
        waitFor { !fragment.requireView().findViewById<View>(R.id.item_message_hint).isShown }
        assertEquals(0, fragment.viewModel.unreadCount())

        // An event message's action opens its menu (ClickDispatchListener 12), whose Delete removes it.
        fragment.requireView().findViewById<View>(R.id.item_message_action).performClick()
        activity.findViewById<View>(R.id.message_menu_more_delete).performClick()
        waitFor { texts(fragment.requireView()).none { it.startsWith("You received") } }
        assertTrue(texts(fragment.requireView()).none { it.startsWith("You received") })
    }

    @Test
    fun aMessageTappedOpensItsLink() {
        val (activity, fragment) = openSystemMessages()
        // A message with no picture shows no picture block.
        assertFalse(fragment.requireView().findViewById<View>(R.id.item_message_image).isShown)
        // The reward's message links to the vouchers record.
        val intent = opened(activity) { fragment.requireView().findViewById<View>(R.id.item_message_content).performClick() }
        assertEquals("/log/premium", intent.data?.path)
        // ... and marks it read: its unread mark goes.
        waitFor { !fragment.requireView().findViewById<View>(R.id.item_message_hint).isShown }
        assertEquals(0, fragment.viewModel.unreadCount())
    }

    @Test
    fun aPullWhileTheNextPageLoadsLeavesTheListToLoadMore() {
        val (_, fragment) = openSystemMessages()
        val binding = fragment.mBinding
        val more = fragment.viewModel.moreMessagesSubject.test()
        // The next page is held on its way (a scheduler that never runs it) when the list is pulled.
        nextPageHeld { fragment.loadMoreListener.onScrolled(binding.messageList, 0, 10) }
        pull(binding.messageListRefresh)
        await { !binding.messageListRefresh.isRefreshing }
        fragment.loadMoreListener.onScrolled(binding.messageList, 0, 10)
        await { more.valueCount() == 1 }
    }

    /** The system messages' list, once the check-in's reward message shows. */
    private fun openSystemMessages(): Pair<FragmentActivity, NotificationFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NotificationFragment().apply { arguments = bundleOf("type" to 2) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { texts(fragment.requireView()).any { it.startsWith("You received 5 vouchers") } }
        return activity to fragment
    }
}
