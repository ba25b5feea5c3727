/*
 * Opens the reader the way a user reaches it: a book is shelved, the library tab lists it, a real
 * touch on its row starts the reader, and the intent it sent is replayed into a ReaderActivity.
 * The @Before step gives the test its own store with a user and points BookReaderViewModel at that
 * store's network, so library and reader read one backend. The test passes only when the first
 * chapter opens and its first page begins with the known opening line. The tall screen qualifier
 * keeps the book's row on screen, where findViewByPosition can return it.
 */
package app.framework.common.ui.reader

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.awaitRecommendations
import app.framework.common.ui.libraryTab
import app.framework.common.ui.reader_group.BookReaderViewModel
import app.framework.common.ui.reader_group.WelvaNoFragment
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import page.PageContent

/** The reader reached the way a reader reaches it: from the app's start, through the library tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
class ReaderFromStartTest {

    /**
     * Built without signOut; the store made in start supplies the user.
     */
    @get:Rule
    val standIn = StandInServer()

    @Before
    fun start() {
        val store = standIn.ownStore("device-reader-start", user = true)
        // A static field, so it is set before any reader view model is made.
        BookReaderViewModel.network = store.network
    }

    @Test
    fun aBookOnTheShelfOpensInTheReaderAtItsFirstChapter() {
        // The blocking add runs on a thread of its own and is joined with get, keeping the wait
        // off the test thread.
        Executors.newSingleThreadExecutor().submit {
            RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait()
        }.get()
        val library = libraryTab()
        // The row must hold the book with its chapters counted before it is worth tapping.
        await { library.bookAdapter().data.any { it.book.bookId == 101 && it.book.chapterCount > 0 } }
        awaitRecommendations(library)
        // indexOfFirst would give -1 for a missing book; the await above rules that out.
        tap(library.requireBinding().bookList, library.bookAdapter().data.indexOfFirst { it.book.bookId == 101 })

        // The intent the tap sent; building the reader from it checks what the library passes on.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        val reader = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single().readerView
        await { reader.currentPageView != null }
        assertEquals(101001, reader.mCurrentChapterItem!!.chapterId)
        // The cast fails if the first page is not a text page.
        val text = (reader.currentPageView!!.page.content as PageContent.Text).lines.joinToString(" ") { it.text }
        assertTrue(text.startsWith("The tide came in grey and slow"))
    }

    /**
     * Lays the list out again at its current size so rows have positions, then sends a down and an
     * up at the row's centre.
     */
    private fun tap(list: RecyclerView, position: Int) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        val row = list.layoutManager!!.findViewByPosition(position)!!
        // For a row at left 0 and 360 px wide, x is 180.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // Runs the click the up event posted.
        ShadowLooper.idleMainLooper()
    }
}
