/*
 * Checks that a MultiListener built on the book detail fragment handles the toolbar's report item.
 * It must return true and lead the fragment to add a child dialog tagged
 * BookInfringementReportDialog. The rule starts a GuestSession first, and openDetail then loads
 * the screen.
 */
package app.ui.callback

import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.bookdetail.openDetail
import app.framework.common.ui.waitFor
import com.novelwolf.app.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pending until the click-dispatcher cycle builds: MultiListener is one of its files. */
@RunWith(RobolectricTestRunner::class)
class MultiListenerBookDetailMenuTest {

    @get:Rule
    val standIn = StandInServer(GuestSession::start)

    @Test
    fun theReportItemOpensTheBooksInfringementKinds() {
        val fragment = openDetail()
        val item = fragment.mBinding.toolbar.menu.findItem(R.id.book_detail_report)
        assertTrue(MultiListener(fragment, 0).onMenuItemClick(item))
        // waitFor polls the child fragment manager until the tag shows up, since the dialog need
        // not be there when onMenuItemClick returns.
        waitFor { fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog") != null }
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog"))
    }
}
