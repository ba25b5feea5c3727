package app.framework.common.ui.message

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest {

    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        val me = RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis(), "")
            .subscribeOn(Schedulers.io()).blockingGet()
        waitFor { RepositoryProvider.getUserId() == me.id }
        // The server tells of each reward in a system message: a check-in sends one.
        RepositoryProvider.getBenefitsRepository().checkIn(null).blockingGet()
    }

    @After
    fun stop() {
        // The session lives in the process-wide store: sign out for the tests that follow.
        Completable.fromAction { RepositoryProvider.store.reset() }.subscribeOn(Schedulers.io()).blockingAwait()
        server.stop()
    }

    @Test
    fun systemMessagesAreReadAllThenDeleted() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NotificationFragment().apply { arguments = bundleOf("type" to 2) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { texts(fragment.requireView()).any { it.startsWith("You received 5 vouchers") } }
        val hint = fragment.requireView().findViewById<View>(R.id.item_message_hint)
        assertTrue(hint.isShown)

        fragment.requireView().findViewById<View>(R.id.read_all_message).performClick()
        waitFor { !fragment.requireView().findViewById<View>(R.id.item_message_hint).isShown }
        assertEquals(0, fragment.viewModel.unreadCount())

        // An event message (it has a text) has no menu; its deletion is the menu's call.
        fragment.viewModel.delMessage(fragment.controller.getItemDate(0)!!)
        waitFor { texts(fragment.requireView()).none { it.startsWith("You received") } }
        assertTrue(texts(fragment.requireView()).none { it.startsWith("You received") })
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
