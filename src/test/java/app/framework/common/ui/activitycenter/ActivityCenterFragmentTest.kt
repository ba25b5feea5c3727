package app.framework.common.ui.activitycenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityCenterFragmentTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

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
}
