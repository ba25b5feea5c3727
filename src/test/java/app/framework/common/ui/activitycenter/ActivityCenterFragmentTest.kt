package app.framework.common.ui.activitycenter

import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.show
import app.framework.common.ui.texts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityCenterFragmentTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun theActivityCenterListsTheServersEventsAndMarksTheEndedOneOver() {
        val fragment = ActivityCenterFragment().apply { show(this) { "Summer festival" in it } }
        assertEquals(listOf("Summer festival", "Invite a friend", "Weekend reading marathon"), fragment.mAdapter.data.map { it.title })
        val shown = texts(fragment.requireView())
        assertEquals(shown.toString(), listOf("Over", "Summer festival"), shown.filter { it == "Summer festival" || it == "Over" })
    }
}
