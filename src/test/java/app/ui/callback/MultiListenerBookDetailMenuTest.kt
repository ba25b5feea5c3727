package app.ui.callback

import android.content.Intent
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.BookDetailFragment
import app.framework.common.ui.bookdetail.GuestSession
import com.novelwolf.app.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Pending until the click-dispatcher cycle builds: MultiListener is one of its files. */
@RunWith(RobolectricTestRunner::class)
class MultiListenerBookDetailMenuTest {

    @get:Rule
    val standIn = StandInServer(GuestSession::start)

    @Test
    fun theReportItemOpensTheBooksInfringementKinds() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BookDetailActivity::class.java).putExtra("book_id", "104")
        val activity = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BookDetailFragment>().single()
        val item = fragment.mBinding.toolbar.menu.findItem(R.id.book_detail_report)
        assertTrue(MultiListener(fragment, 0).onMenuItemClick(item))
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog") != null) break
            Thread.sleep(30)
        }
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("BookInfringementReportDialog"))
    }
}
