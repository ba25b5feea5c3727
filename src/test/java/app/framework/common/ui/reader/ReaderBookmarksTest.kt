/*
 * Robolectric tests that open book 101 in ReaderActivity against the StandInServer rule and drive
 * the reader's bookmark drawer, catalog drawer, page drawing and library record. Most tests go
 * through open, which hands the ids to ReaderSession.open. One test builds its own activity
 * controller instead, so it can recreate the activity. Because these tests do not rely on a real
 * screen, they measure and lay out lists by hand before reading positions or view holders. Work is
 * waited for with await polling or by idling the main looper.
 */
package app.framework.common.ui.reader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.book.book
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.settings.CommonTwoDialog
import app.framework.common.widgets.StatusLayout
import com.elritix.data.database.DatabaseProvider
import com.novelwolf.app.R
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import app.framework.common.ui.reader_group.WelvaNoFragment
import org.robolectric.Robolectric
import android.content.Intent
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderBookmarksTest {

    @get:Rule
    val standIn = StandInServer(signOut = true)

    @Test
    fun aLongPressOnABookmarkInTheDrawerAsksThenDeletesIt() {
        val fragment = open(101)
        await { fragment.readerView.mCurrentChapterItem != null }
        fragment.openDrawer(true)
        val pane = fragment.requireView().findViewById<StatusLayout>(R.id.bookmark_status_layout)
        // The pane's empty state shows its word (the views shown that have it).
        val empty = { ArrayList<View>().also { pane.findViewsWithText(it, "No bookmarks yet", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }
        // The pane must be both in STATE_EMPTY and showing its empty-state text before a bookmark
        // is added.
        await { pane.state == StatusLayout.STATE_EMPTY && empty() }

        fragment.toggleBookmark()
        await { pane.state == StatusLayout.STATE_CONTENT }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.bookmarks_list)
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0); list.layout(0, 0, 600, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        // Runs the queued fragment transaction so the confirm dialog is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The long press asks first (the first commit's WelvaNoMenuListener); the bookmark goes on confirming.
        val confirm = fragment.childFragmentManager.findFragmentByTag("BookmarkDialog") as CommonTwoDialog
        assertEquals("Remove this bookmark?", confirm.binding.dialogMessage.text.toString())
        // The bookmark is still there after the long press; only the positive button removes it.
        assertEquals(1, fragment.mViewModel.bookmarks.value!!.size)
        confirm.binding.dialogPositive.performClick()
        await { fragment.mViewModel.bookmarks.value!!.isEmpty() && empty() }
    }

    @Test
    fun theRemoveQuestionTurnedWithThePhoneStillRemovesTheBookmark() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101).putExtra("source", "test")
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        // This is a lambda because recreate() replaces the activity and its fragment, and a
        // captured fragment would go stale. pane and list are captured once, so they are only used
        // before the recreate.
        val fragment = { controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single() }
        await { fragment().readerView.mCurrentChapterItem != null }
        fragment().openDrawer(true)
        val pane = fragment().requireView().findViewById<StatusLayout>(R.id.bookmark_status_layout)
        await { pane.state == StatusLayout.STATE_EMPTY }
        fragment().toggleBookmark()
        await { pane.state == StatusLayout.STATE_CONTENT }
        val list = fragment().requireView().findViewById<RecyclerView>(R.id.bookmarks_list)
        list.measure(0, 0); list.layout(0, 0, 600, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Destroys and rebuilds the activity while the dialog is showing. The test then expects
        // the dialog back under the same tag.
        controller.recreate()
        await { fragment().readerView.mCurrentChapterItem != null }
        (fragment().childFragmentManager.findFragmentByTag("BookmarkDialog") as CommonTwoDialog).binding.dialogPositive.performClick()
        // The ?. lets the poll keep going while bookmarks has no value yet in the rebuilt
        // fragment.
        await { fragment().mViewModel.bookmarks.value?.isEmpty() == true }
    }

    @Test
    fun theCatalogDrawerShowsTheBooksCover() {
        val fragment = open(101)
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mViewModel.bookInfo() != null }
        fragment.requireView().findViewById<View>(R.id.reader_setting_catalog).performClick()
        val cover = fragment.requireView().findViewById<android.widget.ImageView>(R.id.index_book_image)
        // The cover arrives asynchronously, so the test waits for a drawable instead of checking
        // it right away.
        await { cover.drawable != null }
    }

    @Test
    fun aBookmarkedPageShowsTheMarkUntilTheBookmarkGoes() {
        val fragment = open(101)
        val page = fragment.readerView
        await { page.mCurrentChapterItem != null && fragment.mViewModel.bookmarkData != null }
        // The page's top, where the mark is drawn (the footer's clock may change between draws).
        val top = { Bitmap.createBitmap(page.width, page.height / 4, Bitmap.Config.ARGB_8888).also { page.draw(Canvas(it)) } }
        val plain = top()
        fragment.toggleBookmark()
        // Each poll draws again until the top differs from the unmarked snapshot.
        await { !top().sameAs(plain) }
        fragment.toggleBookmark()
        // A second toggle removes the bookmark, and the top must match the snapshot again.
        await { top().sameAs(plain) }
    }

    @Test
    fun theCatalogOpensAtTheChapterBeingReadAndItsTopControlScrollsBack() {
        val fragment = open(101, chapterId = 101004)
        await { fragment.readerView.mCurrentChapterItem != null && fragment.mViewModel.catalog.value != null }
        val catalog = fragment.requireView().findViewById<ListView>(R.id.reader_catalog)
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the natural height of one
        // row.
        val row = catalog.adapter.getView(0, null, catalog).apply { measure(0, 0) }.measuredHeight
        // Makes the list exactly one row tall, so firstVisiblePosition is the single row on
        // screen.
        val layOut = {
            catalog.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY))
            catalog.layout(0, 0, 600, row)
        }
        layOut()
        catalog.setSelection(3)
        // setSelection only takes effect at the next layout, hence the second pass.
        layOut()
        assertEquals(3, catalog.firstVisiblePosition)

        val top = fragment.requireView().findViewById<TextView>(R.id.reader_catalog_top)
        assertEquals("Top", top.text.toString())
        top.performClick()
        // Each poll advances the main looper by 20 ms and lays out again, so a smooth scroll back
        // to row 0 can finish.
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); layOut(); catalog.firstVisiblePosition == 0 }
        // Opened again, the catalog shows the chapter being read.
        fragment.openDrawer(false)
        layOut()
        // Reopening goes back to row 3, the row the test selected for chapter 101004, and not the
        // row 0 left by the top control.
        assertEquals(3, catalog.firstVisiblePosition)
    }

    @Test
    fun openingABookClearsItsUpdatedMarkInTheLibrary() {
        val books = DatabaseProvider(RuntimeEnvironment.getApplication()).db.syncDao()
        // The DAO calls run on Schedulers.io(), and blockingAwait keeps the reader from opening
        // before they finish.
        Completable.fromAction { books.updateTask(book(101)); books.removeById(101) }.subscribeOn(Schedulers.io()).blockingAwait()
        open(101)
        await {
            // Polls on the io scheduler until bookUpdateState is false; the !! fails the test if
            // the record for 101 is missing.
            io.reactivex.Single.fromCallable { !books.findTaskById(101)!!.bookUpdateState }.subscribeOn(Schedulers.io()).blockingGet()
        }
    }

    /**
     * A chapterId of 0 is passed through when a test gives none.
     */
    private fun open(bookId: Int, chapterId: Int = 0) = ReaderSession.open(bookId, chapterId)
}
