/*
 * Shows ActivityCenterFragment in an activity of its own against a server with a signed-in reader.
 * The first test checks the order of the listed events and that "Over" is drawn before the ended
 * event's title. The second holds a next page on a TestScheduler and fails a pull while the server
 * is down. It then lets the held page finish and expects the Retry view to stay.
 */
package app.framework.common.ui.activitycenter

import app.framework.common.ui.StandInServer
import app.framework.common.ui.reader.ReaderSession
import app.framework.common.ui.nextPageHeld
import app.framework.common.ui.pull
import app.framework.common.ui.serverDown
import app.framework.common.ui.show
import app.framework.common.ui.shownIn
import app.framework.common.ui.texts
import com.elritix.common.network.NetworkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActivityCenterFragmentTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun theActivityCenterListsTheServersEventsAndMarksTheEndedOneOver() {
        val fragment = ActivityCenterFragment().apply { show(this) { "Summer festival" in it } }
        assertEquals(listOf("Summer festival", "Invite a friend", "Weekend reading marathon"), fragment.mAdapter.data.map { it.title })
        val shown = texts(fragment.requireView())
        // texts walks children in order, so filtering keeps the two strings in their on-screen
        // order; the full list is the failure message.
        assertEquals(shown.toString(), listOf("Over", "Summer festival"), shown.filter { it == "Summer festival" || it == "Over" })
    }

    @Test
    fun aNextPageStillOnItsWayDoesNotCoverAFailedPullsRetry() {
        val fragment = ActivityCenterFragment().apply { show(this) { "Summer festival" in it } }
        // loadData("999") queues its io work on the held scheduler and returns at once; none of it
        // runs until triggerActions.
        val held = nextPageHeld { fragment.viewModel.loadData("999") }
        serverDown()
        pull(fragment.mBinding.refreshLayout)
        shownIn(fragment) { "Retry" in it }
        // The server is reachable again before the held page runs, so that page succeeds; the
        // assert below shows its answer must not replace the Retry view.
        NetworkConfig.baseUrl = standIn.server.baseUrl()
        held.triggerActions()
        ShadowLooper.idleMainLooper()
        assertTrue("Retry" in texts(fragment.requireView()))
    }
}
