package app.framework.common.ui.activitycenter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkConfig
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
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
class ActivityCenterFragmentTest {

    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.getAuthRepository().loginWithUUID(System.currentTimeMillis(), "")
            .subscribeOn(Schedulers.io()).blockingGet()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theActivityCenterListsTheServersEventsAndMarksTheEndedOneOver() {
        val fragment = show(ActivityCenterFragment()) { "Summer festival" in it } as ActivityCenterFragment
        assertEquals(listOf("Summer festival", "Invite a friend", "Weekend reading marathon"), fragment.mAdapter.data.map { it.title })
        val shown = texts(fragment.requireView())
        assertEquals(shown.toString(), listOf("Over", "Summer festival"), shown.filter { it == "Summer festival" || it == "Over" })
    }

    private fun show(fragment: Fragment, done: (List<String>) -> Boolean): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { done(texts(fragment.requireView())) }
        return fragment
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
