/*
 * Runs the app's own screens under Robolectric, with a StandInServer rule built from
 * GuestSession::start and a Mailbox rule that signs accounts in. It checks that the library tab's
 * shelf and the history follow what the detail page and the reader do. Several tests pause and
 * stop an activity, change the account or the shelf meanwhile, then restart and resume it and wait
 * until the shelf catches up. Repository and store work runs on a separate single-thread executor
 * and is blocked on with get. The test thread therefore goes on only after that work has finished.
 */
package app.framework.common.ui.library

import android.content.Intent
import android.view.View
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.Mailbox
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.bookdetail.GuestSession
import app.framework.common.ui.download.ChapterDownloadActivity
import app.framework.common.ui.history.HistoryActivity
import app.framework.common.ui.history.HistoryFragment
import app.framework.common.ui.libraryTab
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.opened
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.novelwolf.app.R
import java.util.concurrent.Executors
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
import org.robolectric.shadows.ShadowLooper

/** The shelf and the history as the app's own screens fill them: the detail's add and the reader. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class LibraryFromDetailTest {

    @get:Rule
    val standIn = StandInServer(GuestSession::start)
    @get:Rule
    val mail = Mailbox()
    private val app get() = RuntimeEnvironment.getApplication()

    /** Each server numbers its users from one: an earlier test's shelf of that id is dropped. */
    @Before
    fun start() = clearShelf()

    /**
     * Clears the settings rows of the current user id on another thread and waits for it to finish
     * before the test continues.
     */
    private fun clearShelf() {
        Executors.newSingleThreadExecutor().submit {
            RepositoryProvider.store.database.provider.db.settingsStore().clearSettingType(RepositoryProvider.getUserId())
        }.get()
    }

    /**
     * Entries with a chapterCount of zero are left out, so only books with chapters count as shelf
     * ids.
     */
    private fun shelfIds(fragment: LibraryFragment) =
        fragment.bookAdapter().data.filter { it.book.chapterCount > 0 }.map { it.book.bookId }

    /** Book 104 added from its detail page's add button. */
    private fun addOnItsDetailPage() {
        // The detail page opens on book 104, passed as the string extra book_id.
        val detail = Robolectric.buildActivity(BookDetailActivity::class.java,
            Intent(app, BookDetailActivity::class.java).putExtra("book_id", "104")).setup().get()
        val add = detail.findViewById<View>(R.id.cl_add_library)
        // Waits until the add button exists and is enabled, clicks it, then waits for it to turn
        // disabled, taken here as the add having gone through.
        waitFor { add?.isEnabled == true }
        add.performClick()
        waitFor { !add.isEnabled }
    }

    @Test
    fun aBookAddedOnItsDetailPageIsOnTheShelf() {
        addOnItsDetailPage()
        // The tab is opened only after the add, and must list 104 as its only book with chapters.
        val shelf = libraryTab()
        waitFor { shelfIds(shelf) == listOf(104) }
        assertEquals(listOf(104), shelfIds(shelf))
    }

    @Test
    fun aDetailPageSignedInOverFollowsTheAccountsShelfAlone() {
        val page = Robolectric.buildActivity(BookDetailActivity::class.java,
            Intent(app, BookDetailActivity::class.java).putExtra("book_id", "104")).setup()
        val add = page.get().findViewById<View>(R.id.cl_add_library)
        waitFor { add?.isEnabled == true }
        add.performClick()
        waitFor { !add.isEnabled }
        // Signed in on a screen over the page: on return the page shows the account's shelf, and goes on showing it as the shelf changes.
        page.pause().stop()
        mail.signIn("detail@mail.example")
        page.restart().resume()
        val fragment = page.get().supportFragmentManager.fragments.filterIsInstance<app.framework.common.ui.bookdetail.BookDetailFragment>().single()
        // Reads whether book 104 is on the signed-in account's shelf, and expects bookFav to
        // settle on that value.
        val onShelf = Executors.newSingleThreadExecutor().submit<Boolean> {
            RepositoryProvider.getBookshelfRepository().countBookShelf(104).blockingFirst() > 0
        }.get()
        await { fragment.mViewModel.bookFav.value == onShelf }
        // Records every value bookFav emits from here on.
        val shown = fragment.mViewModel.bookFav.test()
        // Adding book 102 changes the shelf, so the page must emit again. Every value, including
        // any arriving during the extra second waited out below, must still match 104's state.
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(102).blockingAwait() }.get()
        await { shown.valueCount() >= 2 }
        waitFor(1_000) { false }
        assertTrue(shown.values().toString(), shown.values().all { it == onShelf })
        // The next test's account has this one's id on its own server.
        clearShelf()
    }

    @Test
    fun aSignInMadeOverTheTabShowsTheNewAccountsShelf() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_library
        ShadowLooper.idleMainLooper()
        val shelf = main.get().supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment
        // The tab must first be empty, with a longer wait of 10_000 allowed for its first load.
        waitFor(10_000) { shelf.bookAdapter().data.isEmpty() }
        // A screen over the tab: the reader signs in there and adds a book to the account's shelf.
        main.pause().stop()
        mail.signIn("shelf@mail.example")
        // The add on the detail page is made for the newly signed-in account while the tab is
        // stopped.
        addOnItsDetailPage()
        main.restart().resume()
        // After resume, the tab must show the account's book 104 without being reopened.
        waitFor { shelfIds(shelf) == listOf(104) }
        assertEquals(listOf(104), shelfIds(shelf))
    }

    @Test
    fun anAccountSignedInAgainOverTheTabShowsItsShelf() {
        mail.signIn("again@mail.example")
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(102).blockingAwait() }.get()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_library
        // Runs the main looper through one second of its clock, so the tab's first load can start.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val shelf = main.get().supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment
        // The shelf's own books: the server's recommendations stand in front of them.
        val own = { shelfIds(shelf) - shelf.libraryViewModel().gradeBooks.map { it.book.bookId }.toSet() }
        // Book 102 must be among the account's own books once the recommendations in gradeBooks
        // are taken out.
        await { 102 in own() }
        // Signed out on a screen over the tab (the settings' Log out): the tab shows the signed-out shelf on return.
        main.pause().stop()
        // The store reset runs on another thread and is waited for while the tab is stopped.
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
        main.restart().resume()
        // Signed out, both the account's book and the recommendations must be gone from the tab.
        await { 102 !in shelfIds(shelf) && shelf.libraryViewModel().gradeBooks.isEmpty() }
        // The same account signs in again on a screen over the tab.
        main.pause().stop()
        mail.signIn("again@mail.example")
        main.restart().resume()
        // The same address signs in again, and its book 102 must come back on the resumed tab.
        await { 102 in own() }
    }

    @Test
    fun theDetailsDownloadOpensThePackPicker() {
        val detail = Robolectric.buildActivity(BookDetailActivity::class.java,
            Intent(app, BookDetailActivity::class.java).putExtra("book_id", "104")).setup().get()
        // Fires the toolbar's download item directly, with no menu shown.
        detail.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.book_detail_download, 0)
        // Robolectric records the intent the detail page started without launching its activity.
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(ChapterDownloadActivity::class.java.name, opened.component!!.className)
        // Unlike the detail page's string extra, the pack picker receives the book id as an int.
        assertEquals(104, opened.getIntExtra("book_id", 0))
    }

    @Test
    fun theBookReadIsListedInTheHistoryThatTheShelfOpens() {
        // Opens the reader on book 102, chapter 0, with the source extra "test".
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, Intent(app, ReaderActivity::class.java)
            .putExtra("book_id", 102).putExtra("chapter_id", 0).putExtra("source", "test")).setup()
        val read = reader.get().supportFragmentManager.fragments
            .filterIsInstance<app.framework.common.ui.reader_group.WelvaNoFragment>().single()
        // Waits until the reader view holds a current chapter before closing the reader.
        waitFor { read.readerView.mCurrentChapterItem != null }
        reader.pause().stop().destroy()
        // The history item is fired on the library tab's toolbar, and the started intent is then
        // read from the application's shadow.
        libraryTab().requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_histroy, 0)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, opened.component!!.className)
        // The recorded intent is used to build the history screen itself.
        val history = Robolectric.buildActivity(HistoryActivity::class.java, opened).setup().get()
        val fragment = history.supportFragmentManager.fragments.first() as HistoryFragment
        // Waits for the history list to fill, then requires book 102 among its entries.
        waitFor { fragment.historyAdapter.data.isNotEmpty() }
        assertTrue(fragment.historyAdapter.data.map { it.bookId }.contains(102))
    }
}
