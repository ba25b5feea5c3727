package app.framework.common.ui.reader

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.bookstore.model.User
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.reader_group.BookReaderViewModel
import app.framework.common.ui.reader_group.WelvaNoFragment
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Reading time is recorded and reported from the reader; a reached reading goal is claimed from it. */
@RunWith(RobolectricTestRunner::class)
class ReaderRewardsTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        ReaderSession.signIn()
        val store = RepositoryProvider.store
        BookReaderViewModel.network = store.network
    }

    @After
    fun tearDown() {
        ReaderSession.signOut()
        server.stop()
        BookReaderViewModel.network = null
    }

    @Test
    fun tenMinutesOfReadingAreReportedAndTheirRewardClaimed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()

        // What the reader's minute timer records after ten minutes on the page.
        fragment.readingReportViewModel.recordReadTime(600, true)
        val bar = activity.findViewById<TextView>(R.id.reader_reward_bar)
        waitFor { bar.visibility == View.VISIBLE }
        assertEquals("Mission complete: Read for 10 minutes. Tap to claim.", bar.text.toString())

        bar.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Reading reward claimed" }
        val user = RepositoryProvider.store.network.api.getUserInfo().blockingGet()
        assertEquals(30, user.premium)
        controller.pause().stop().destroy()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
