package app.framework.common.ui.reader

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.framework.common.ui.reader_group.WelvaNoFragment
import com.elritix.common.network.NetworkConfig
import com.novelwolf.server.BackendServer
import com.welvano.app.view.ReaderView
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
import page.PageContent

@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun opensBookAtFirstChapterAndTurnsPagesAcrossChapters() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, ReaderActivity::class.java).putExtra("book_id", 101).putExtra("source", "test")
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val reader = readerOf(activity)
        waitFor { reader.mCurrentChapterItem != null && reader.mNextChapterItem != null }

        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        assertTrue(text(reader).startsWith("The tide came in grey and slow"))

        val firstChapterPages = reader.mCurrentChapterItem!!.pages.size
        repeat(firstChapterPages) { reader.turnToNextPage() }
        assertEquals(101002, reader.mCurrentChapterItem!!.chapterId)
        assertEquals(0, reader.pageIndex)

        reader.turnToPreviousPage()
        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        assertEquals(firstChapterPages - 1, reader.pageIndex)
    }

    private fun readerOf(activity: FragmentActivity): ReaderView {
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        return fragment.readerView
    }

    private fun text(reader: ReaderView): String =
        (reader.currentPageView!!.page.content as PageContent.Text).lines.joinToString(" ") { it.text }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
