package app.framework.common.ui.reader

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bookstore.model.User
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.reader.end.EndFragment
import com.elritix.common.network.NetworkConfig
import com.elritix.data.network.model.AuthUuidModel
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The end page of a book: its status, following its author, and the books to read next. */
@RunWith(RobolectricTestRunner::class)
class EndPageTest {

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

    @Test
    fun theEndPageShowsTheBooksStatusFollowsItsAuthorAndOffersTheNextBooks() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), app.framework.common.ui.reader.end.EndActivity::class.java)
            .putExtra("book_id", 101)
        val activity: FragmentActivity = Robolectric.buildActivity(app.framework.common.ui.reader.end.EndActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<EndFragment>().single()

        waitFor { activity.findViewById<View>(R.id.end_status_follow)?.visibility == View.VISIBLE }
        val status = activity.findViewById<TextView>(R.id.end_status_text).text.toString()
        assertTrue(status == "The End" || status == "To be continued")
        assertEquals("Follow the author", activity.findViewById<TextView>(R.id.end_status_follow_text).text.toString())
        assertTrue(fragment.controller.getRecommend()!!.none { it.bookId == 101 })
        assertTrue(fragment.controller.getEndPageBookId() != null)

        activity.findViewById<View>(R.id.end_status_follow).performClick()
        waitFor { activity.findViewById<TextView>(R.id.end_status_follow_text)?.text?.toString() == "Following" }
        val info = RepositoryProvider.store.network.api.getLastPageBookInfo(101).blockingGet().data!!
        assertEquals(1, info.followStatus)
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
