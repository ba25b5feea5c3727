/*
 * Robolectric tests that drive the library tab with real touch events and toolbar menu actions on
 * a tall screen, so many rows are laid out at once. The tap and drag helpers lay out the
 * RecyclerView, find a row by adapter position and dispatch MotionEvents at its centre. onWorker
 * runs repository calls on another thread and blocks on them. The adapter data mixes three kinds
 * of rows. Recommended books have a chapter count of 0, shelf books have a positive chapter count,
 * and collection rows have book id 0. shelfIds and the row predicates rely on these rules. Each
 * test polls with await or waitFor, because the shelf is reread off the main thread.
 */
package app.framework.common.ui.library

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogCheckBinding
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.bookdetail.index.BookIndexActivity
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryDeleteDialog
import app.framework.common.ui.library.dialog.LibraryFilterDialog
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import app.framework.common.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import app.framework.common.ui.reader.ReaderActivity
import app.framework.common.ui.await
import app.framework.common.ui.awaitRecommendations
import app.framework.common.ui.waitFor
import app.framework.common.ui.assertNoUnhandledError
import app.framework.common.ui.serverDown
import com.novelwolf.app.R
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The library tab from the app's start, on a shelf filled the way the detail screen fills it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class LibraryTabTest {

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun start() {
        // Each test starts on the store the rule sets up under this name with a user.
        standIn.ownStore("device-library", user = true)
    }

    /**
     * Submits the block to a new single-thread executor and waits on get(). Repository calls and
     * assertions inside the block therefore run off the main thread. A failure inside the block
     * comes back as an ExecutionException and fails the test.
     */
    private fun onWorker(block: () -> Unit) = Executors.newSingleThreadExecutor().submit(block).get()

    /** Measures and lays out [list] at its size, so that its rows stand where the finger goes. */
    private fun layOut(list: RecyclerView) {
        // EXACTLY specs at the list's current size re-run measure and layout without resizing.
        // This lets findViewByPosition see rows after a scroll or a data change.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
    }

    /** A finger's tap (or, [long], a long press) on the list's row [position]. */
    private fun tap(list: RecyclerView, position: Int, long: Boolean = false) {
        // The scroll and the layout make the row a laid-out child. Otherwise findViewByPosition
        // returns null and the `!!` throws.
        list.scrollToPosition(position)
        // Past the double-tap timeout, so that two taps on one row are two single taps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        layOut(list)
        val row = list.layoutManager!!.findViewByPosition(position)!!
        // Row bounds are relative to the list, which is the frame dispatchTouchEvent on the list
        // expects. The finger lands at the row's centre.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // DOWN and UP share this down time, and UP carries the current time.
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holding one second of looper time between DOWN and UP turns the pair into a long press.
        // Without it, the pair is a tap.
        if (long) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // Runs the click or long-click handlers and the work they post.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The library tab once the server's recommendations are in its list, so that its rows keep their places. */
    private fun libraryTab(): LibraryFragment = app.framework.common.ui.libraryTab().also(::awaitRecommendations)

    /** Edit mode on [fragment] with the recommended book 104 ticked; gives that book's row. */
    private fun tickRecommendedBook(fragment: LibraryFragment): () -> Int {
        // The index is re-read on each call, because it moves as the adapter data changes. Book
        // 104 with chapter count 0 is the recommended row, not a shelf copy.
        val recommended = { fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 104 && it.book.chapterCount == 0 } }
        await { recommended() >= 0 }
        // Edit mode comes first, so the following tap ticks the row instead of opening the reader.
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        tap(fragment.requireBinding().bookList, recommended())
        return recommended
    }

    /** In the Move question on show, the "New collection" item, named [name]. */
    private fun moveIntoNewCollection(name: String) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // "New collection"
        val naming = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(naming).view as EditText).setText(name)
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Keeps the adapter's order and drops rows whose chapter count is 0 or below, such as
     * recommended books. For example, rows [104 recommended, 102, 101] give [102, 101].
     */
    private fun shelfIds(fragment: LibraryFragment) =
        fragment.bookAdapter().data.filter { it.book.chapterCount > 0 }.map { it.book.bookId }

    @Test
    fun aBookAddedFromDetailIsSortedMovedOpenedAndDeleted() {
        // Book 101 is added before 102, so 102 is the later one when the tab sorts by the time
        // added.
        onWorker {
            RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait()
            RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(102).blockingAwait()
        }
        val fragment = libraryTab()
        waitFor { shelfIds(fragment).size == 2 }
        // Compared as sets, because the order before the explicit sort is not fixed here.
        assertEquals(setOf(101, 102), shelfIds(fragment).toSet())
        // The server's operation at the library's position heads the tab as a banner.
        waitFor { fragment.requireBinding().banner.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.requireBinding().banner.visibility)
        // The page on show reports its operation's exposure (LibraryCallback 0 reads the tab's operations).
        fragment.requireBinding().banner.indicatorListener.onIndicatorPositionChanged(0)

        // Sorted by the time added: the later book comes first.
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.library_sort_added, 0)
        waitFor { shelfIds(fragment) == listOf(102, 101) }
        assertEquals(listOf(102, 101), shelfIds(fragment))

        // Opened in the reader.
        val row = fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 101 }
        tap(fragment.requireBinding().bookList, row)
        // nextStartedActivity removes the next started intent from the application shadow's queue,
        // so each intent is read once.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, started.component!!.className)

        // Moved into a new collection in edit mode: the collection takes the book from the loose books.
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 101 })
        // The Move action shows an alert dialog whose first item starts a new collection.
        fragment.requireBinding().editMove.performClick()
        moveIntoNewCollection("Sea")
        waitFor { shelfIds(fragment) == listOf(102) }
        // Read until it holds: each new reading of the shelf clears and fills the collections anew, off the main thread.
        assertTrue(waitFor { fragment.libraryViewModel().shelfGroups["Sea"]?.map { it.book.bookId } == listOf(101) })
        assertEquals(listOf(102), shelfIds(fragment))
        // The move goes up to the cloud shelf.
        val api = RepositoryProvider.store.network.api
        // The raw pulled body is searched for the collection name. The check is polled because the
        // upload does not finish on the test thread.
        assertTrue(waitFor { api.pullBookshelf(0, "").blockingGet().string().contains("\"folder_name\":\"Sea\"") })

        // A long press opens the book's sheet.
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 102 }, long = true)
        // single() fails if the long press opened no sheet or more than one.
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<LibraryBookInfoDialog>().single()
        assertEquals(102, sheet.entry!!.book.bookId)
        sheet.dismiss()

        // Deleted in edit mode: select the book, delete, confirm.
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        // Confirms that edit mode is on before the tick, so the tap selects the row rather than
        // opening the reader.
        assertEquals(View.VISIBLE, fragment.requireBinding().editBar.visibility)
        val at = fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 102 }
        tap(fragment.requireBinding().bookList, at)
        fragment.requireBinding().editDelete.performClick()
        // Idles so the delete dialog's fragment transaction commits before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<LibraryDeleteDialog>().single()
        (dialog.binding as DialogCheckBinding).actionConfirm.performClick()
        waitFor { 102 !in shelfIds(fragment) }
        assertFalse(102 in shelfIds(fragment))
    }

    /** A long press on row [from] of [list], held while the finger moves down to row [to]'s place, then let go. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        // Runs posted work and lays the list out again. This is needed after every move, so rows
        // that shift during the drag are in place for the next touch.
        val laidOut = {
            shadowOf(Looper.getMainLooper()).idle()
            layOut(list)
        }
        laidOut()
        val row = list.layoutManager!!.findViewByPosition(from)!!
        val x = row.left + row.width / 2f
        val start = row.top + row.height / 2f
        // One pixel above the target row's bottom, so the finger ends inside that row past its
        // middle. For a target spanning 400 to 520, the end is 519.
        val end = list.layoutManager!!.findViewByPosition(to)!!.bottom - 1f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, start, 0))
        // Holding one second after DOWN makes the press long enough to start the drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        for (step in 1..20) {
            // Twenty equal steps from start to end. Step 10 sits at the midpoint, start + (end -
            // start) * 10 / 20.
            list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, start + (end - start) * step / 20, 0))
            laidOut()
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, end, 0))
        // Lets the drop finish and its posted work run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun aBookDraggedInEditModeKeepsItsNewPlaceInTheShelfsOwnOrder() {
        // Books 101, 102 and 103 are added in that order, and the shelf shows the newest first.
        onWorker { for (id in 101..103) RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(id).blockingAwait() }
        val fragment = libraryTab()
        waitFor { shelfIds(fragment) == listOf(103, 102, 101) }
        assertEquals(listOf(103, 102, 101), shelfIds(fragment))
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        // The recommended books in front stay where they are; the newest book goes below the oldest.
        val rows = fragment.bookAdapter().data
        // Both positions come from the same snapshot of the data, taken before the drag changes
        // it.
        drag(fragment.requireBinding().bookList, rows.indexOfFirst { it.book.bookId == 103 }, rows.indexOfFirst { it.book.bookId == 101 })
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_cancel, 0)
        // The order is the shelf's: read anew, it stands.
        fragment.refresh()
        // After a fresh read, 103 must stay last and the first adapter row must still be a
        // recommended book.
        await { shelfIds(fragment) == listOf(102, 101, 103) && fragment.bookAdapter().data.first().book.chapterCount == 0 }
    }

    /** The library tab after [open] showed a dialog and the phone turned: the tab made anew. */
    private fun turnedWith(open: (LibraryFragment) -> Unit): LibraryFragment {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_library
        ShadowLooper.idleMainLooper()
        // Looked up anew on each call, because recreate() replaces the tab fragment.
        val tab = { controller.get().supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment }
        // Waits for the recommendations before [open] runs, so its taps hit rows that no longer
        // move.
        awaitRecommendations(tab())
        open(tab())
        ShadowLooper.idleMainLooper()
        // recreate() saves the fragments' state, destroys the activity and builds a new one. A
        // dialog shown by [open] must come back in the new tab's child fragment manager.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        return tab()
    }

    @Test
    fun theTabOpenedWithTheServerDownLeavesNoUnhandledError() = assertNoUnhandledError {
        serverDown()
        val tab = app.framework.common.ui.libraryTab()
        // The signed-in shelf's grade books and both recommendation requests fail.
        await { tab.view != null }
        // One second of main-looper time lets the failures' callbacks run before the wrapper
        // checks for unhandled errors.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun theOverLimitDialogTurnedWithThePhoneStillStartsEditing() {
        val tab = turnedWith { it.requireBinding().overLimitText.performClick() }
        val more = tab.childFragmentManager.findFragmentByTag("LibraryMoreDialog") as LibraryMoreDialog
        // The restored dialog must still carry the over-limit message.
        assertEquals(tab.getString(R.string.library_over_limit), more.binding.messageText.text.toString())
        // The button of the dialog restored after the recreate must reach the new tab and turn on
        // its edit bar.
        more.binding.actionButton.performClick()
        assertEquals(View.VISIBLE, tab.requireBinding().editBar.visibility)
    }

    @Test
    fun theDeleteQuestionTurnedWithThePhoneStillAsksAndDeletes() {
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait() }
        val tab = turnedWith {
            await { 101 in shelfIds(it) }
            tap(it.requireBinding().bookList, it.bookAdapter().data.indexOfFirst { row -> row.book.bookId == 101 }, long = true)
            it.childFragmentManager.fragments.filterIsInstance<LibraryBookInfoDialog>().single().requireView().findViewById<View>(R.id.action_delete).performClick()
        }
        // The restored delete question is looked up under the tag "welfare_dialog".
        val question = tab.childFragmentManager.findFragmentByTag("welfare_dialog") as LibraryDeleteDialog
        // The message counts the one book chosen on the sheet before the recreate.
        assertEquals("Remove 1 book from your library?", (question.binding as DialogCheckBinding).messageText.text.toString())
        (question.binding as DialogCheckBinding).actionConfirm.performClick()
        await { 101 !in shelfIds(tab) }
    }

    @Test
    fun theFilterDialogTurnedWithThePhoneStillFilters() {
        val tab = turnedWith {
            it.requireBinding().toolbar.menu.performIdentifierAction(R.id.library_filter, 0)
            await { it.childFragmentManager.findFragmentByTag("LibraryFilterDialog") != null }
        }
        (tab.childFragmentManager.findFragmentByTag("LibraryFilterDialog") as LibraryFilterDialog).binding.filterRadioGroup.check(R.id.dialog_library_more_updated_today)
        assertEquals(1, tab.libraryViewModel().filterType)
    }

    @Test
    fun theFilterIsKeptWhileAnotherTabShows() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navigation = main.findViewById<BottomNavigationView>(R.id.main_navigation)
        navigation.selectedItemId = R.id.main_tab_library
        val tab = { main.supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment }
        tab().requireBinding().toolbar.menu.performIdentifierAction(R.id.library_filter, 0)
        await { tab().childFragmentManager.findFragmentByTag("LibraryFilterDialog") != null }
        (tab().childFragmentManager.findFragmentByTag("LibraryFilterDialog") as LibraryFilterDialog).binding.filterRadioGroup.check(R.id.dialog_library_more_updated_today)
        // Switching away to the "mine" tab and back must keep the view model's filter type.
        navigation.selectedItemId = R.id.main_tab_mine
        navigation.selectedItemId = R.id.main_tab_library
        assertEquals(1, tab().libraryViewModel().filterType)
    }

    @Test
    fun theTabMadeAgainInAnotherLanguageAsksForItsRecommendationsAnew() {
        // The locale is restored in the finally block, so later tests do not run in Spanish.
        val locale = RepositoryProvider.userLocale
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            main.get().findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_library
            val tab = { main.get().supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment }
            awaitRecommendations(tab())
            // A reference taken before the recreate, compared below by identity.
            val before = tab().libraryViewModel().gradeBooks.first()
            RepositoryProvider.userLocale = java.util.Locale.forLanguageTag("es")
            main.recreate()
            // `!==` asks for a different object, not different content. A freshly requested list
            // passes even if it holds the same book.
            await { tab().libraryViewModel().gradeBooks.firstOrNull().let { it != null && it !== before } }
        } finally {
            RepositoryProvider.userLocale = locale
        }
    }

    /** The library tab with book 101 on the shelf, and the sheet a long press on its row opens. */
    private fun bookSheet(): Pair<LibraryFragment, LibraryBookInfoDialog> {
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait() }
        val fragment = libraryTab()
        waitFor { 101 in shelfIds(fragment) }
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 101 }, long = true)
        // single() fails unless exactly one book sheet is open.
        return fragment to fragment.childFragmentManager.fragments.filterIsInstance<LibraryBookInfoDialog>().single()
    }

    @Test
    fun theBookSheetTurnedWithThePhoneStillShowsAndReadsItsBook() {
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait() }
        val tab = turnedWith {
            await { 101 in shelfIds(it) }
            tap(it.requireBinding().bookList, it.bookAdapter().data.indexOfFirst { row -> row.book.bookId == 101 }, long = true)
        }
        val sheet = tab.childFragmentManager.fragments.filterIsInstance<LibraryBookInfoDialog>().single()
        // The restored sheet must title the book with the name the adapter holds for 101.
        assertEquals(tab.bookAdapter().data.first { it.book.bookId == 101 }.book.name, sheet.requireView().findViewById<TextView>(R.id.title).text.toString())
        sheet.requireView().findViewById<View>(R.id.action_read_now).performClick()
        ShadowLooper.idleMainLooper()
        // Reading must close the sheet and start an activity with the int extra book_id 101.
        assertTrue(tab.childFragmentManager.fragments.none { it is LibraryBookInfoDialog })
        assertEquals(101, shadowOf(tab.requireActivity()).nextStartedActivity.getIntExtra("book_id", 0))
    }

    @Test
    fun aBookDeletedFromItsLongPressSheetLeavesTheShelfOutOfEditMode() {
        val (fragment, sheet) = bookSheet()
        sheet.requireView().findViewById<View>(R.id.action_delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Subscribes a test observer before the confirm, so the edit-mode emission caused by the
        // delete can be counted.
        val sent = fragment.libraryViewModel().editModeSubject.test()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<LibraryDeleteDialog>().single()
        (dialog.binding as DialogCheckBinding).actionConfirm.performClick()
        // The delete's "edit mode changed" reaches the tab after it reached this observer.
        await { sent.valueCount() == 1 && 101 !in shelfIds(fragment) }
        // Idles so the tab's own handling of that emission runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, fragment.requireBinding().editBar.visibility)
        assertTrue(fragment.requireBinding().toolbar.menu.findItem(R.id.bookshelf_manager_edit).isVisible)
    }

    @Test
    fun aRecommendedBookDeletedFromItsSheetIsRecommendedNoMore() {
        val fragment = libraryTab()
        val recommended = { fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 104 && it.book.chapterCount == 0 } }
        await { recommended() >= 0 }
        tap(fragment.requireBinding().bookList, recommended(), long = true)
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<LibraryBookInfoDialog>().single()
        sheet.requireView().findViewById<View>(R.id.action_delete).performClick()
        // Deleting a recommended row removes it without a confirm question.
        await { recommended() < 0 }
        assertTrue(fragment.childFragmentManager.fragments.none { it is LibraryDeleteDialog }) // no shelf book to remove
        // Reads the repository's grade books on the test thread until 104 is gone from them.
        await { RepositoryProvider.getBookshelfRepository().getShelfGradeBook().blockingGet().none { it.bookId == 104 } }
    }

    @Test
    fun aRecommendedBookTickedAndDeletedInEditModeIsRecommendedNoMore() {
        val fragment = libraryTab()
        val recommended = tickRecommendedBook(fragment)
        // The edit bar's delete acts on the ticked recommended book.
        fragment.requireBinding().editDelete.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<LibraryDeleteDialog>().single()
        (dialog.binding as DialogCheckBinding).actionConfirm.performClick()
        await { recommended() < 0 }
        await { RepositoryProvider.getBookshelfRepository().getShelfGradeBook().blockingGet().none { it.bookId == 104 } }
    }

    @Test
    fun aRecommendedBookMovedIntoANewCollectionIsShelvedThere() {
        val fragment = libraryTab()
        tickRecommendedBook(fragment)
        fragment.requireBinding().editMove.performClick()
        moveIntoNewCollection("Sea")
        // The ticked recommended book 104 must end up as the only book in the new collection.
        assertTrue(waitFor { fragment.libraryViewModel().shelfGroups["Sea"]?.map { it.book.bookId } == listOf(104) })
    }

    @Test
    fun theSheetsContentsOpenTheBooksCatalog() {
        val (fragment, sheet) = bookSheet()
        sheet.requireView().findViewById<View>(R.id.action_open_catalog).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(BookIndexActivity::class.java.name, started.component!!.className)
        // The catalog gets book_id as the string "101", whereas the reader reads it as an int.
        assertEquals("101", started.getStringExtra("book_id"))
    }

    @Test
    fun aTapOnTheBannerOpensItsOperationsBook() {
        val banner = libraryTab().requireBinding().banner
        waitFor { banner.visibility == View.VISIBLE && banner.recyclerView.childCount > 0 }
        banner.recyclerView.getChildAt(0).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intent data is the assertion message on failure. Its path must be /novel/detail/
        // followed by digits.
        assertTrue(started.data.toString(), started.data!!.path!!.matches(Regex("/novel/detail/\\d+")))
    }

    @Test
    fun deletingWithTheSwitchOnAlsoDropsTheBooksDownload() {
        val userId = RepositoryProvider.store.getUserId()
        val downloads = RepositoryProvider.store.database.provider.db.readingStore()
        onWorker {
            RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait()
            // Two progress saves for 101 come before the check. A session for 101 must exist
            // before the delete, or the assertion fails inside onWorker.
            RepositoryProvider.getBookRepository().saveReadProgress(101, 2, 0, 0)
            RepositoryProvider.getBookRepository().saveReadProgress(101, 0, 2, 0)
            assertTrue(downloads.getSession(101, userId) != null)
        }
        val fragment = libraryTab()
        waitFor { 101 in shelfIds(fragment) }
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 101 })
        fragment.requireBinding().editDelete.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<LibraryDeleteDialog>().single()
        (dialog.binding as DialogCheckBinding).switchSync.performClick()
        (dialog.binding as DialogCheckBinding).actionConfirm.performClick()
        // The session is read on a new single-thread executor each time the condition is polled,
        // and it must become null.
        await { 101 !in shelfIds(fragment) && Executors.newSingleThreadExecutor().submit<Boolean> { downloads.getSession(101, userId) == null }.get() }
    }

    /** The library tab with book 101 in a collection "Sea" (and, with [bay], 102 in "Bay" and 103 loose). */
    private fun shelfWithCollections(bay: Boolean = false): LibraryFragment {
        val shelf = RepositoryProvider.getBookshelfRepository()
        val fragment = libraryTab()
        onWorker {
            shelf.addToDefaultLibrary(101).blockingAwait()
            // The folder task and moveToFolder run directly on the worker thread, and refresh()
            // then rereads the shelf.
            LibraryFolderCreateTask(fragment.libraryViewModel(), "Sea").run()
            shelf.moveToFolder("Sea", setOf(101), true)
            if (bay) {
                shelf.addToDefaultLibrary(102).blockingAwait()
                shelf.addToDefaultLibrary(103).blockingAwait()
                LibraryFolderCreateTask(fragment.libraryViewModel(), "Bay").run()
                shelf.moveToFolder("Bay", setOf(102), true)
            }
        }
        fragment.refresh()
        // Waits for one collection row with book id 0, or two with [bay]. With [bay], it also
        // waits for 103 to show among the loose books.
        await { fragment.bookAdapter().data.count { it.book.bookId == 0 } == (if (bay) 2 else 1) && (!bay || 103 in shelfIds(fragment)) }
        return fragment
    }

    @Test
    fun aBookAddedWhileTheShelfHasACollectionStaysOutOfIt() {
        val fragment = shelfWithCollections()
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(102).blockingAwait() }
        fragment.refresh()
        // The new book must appear among the loose shelf books, not inside the collection.
        await { 102 in shelfIds(fragment) }
    }

    /** The library tab with book 101 in a collection "Sea", opened by a tap on its row. */
    private fun seaCollection(): LibraryFragment {
        val fragment = shelfWithCollections()
        // A tap on the collection row opens it. This row is the first row with book id 0.
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 0 })
        return fragment
    }

    @Test
    fun aLongPressOnACollectionsRowOpensNoBookSheet() {
        val fragment = shelfWithCollections()
        // The row is picked by both group name and book id 0, so it is the collection row and not
        // a book inside it.
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.groupName == "Sea" && it.book.bookId == 0 }, long = true)
        assertEquals(emptyList<LibraryBookInfoDialog>(), fragment.childFragmentManager.fragments.filterIsInstance<LibraryBookInfoDialog>())
    }

    @Test
    fun selectAllUnticksEveryRowWhenTheShelfHasTwoCollections() {
        val fragment = shelfWithCollections(bay = true)
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        // A collection's row is no book: tapped, it ticks nothing, and select all ticks the books alone.
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 0 })
        assertEquals("Delete (0)", fragment.requireBinding().editDelete.text.toString())
        fragment.requireBinding().editSelectAll.performClick()
        // The expected count is every adapter row with a positive book id, recommended rows
        // included. Collection rows, with book id 0, are not counted.
        assertEquals("Delete (${fragment.bookAdapter().data.count { it.book.bookId > 0 }})", fragment.requireBinding().editDelete.text.toString())
        fragment.requireBinding().editSelectAll.performClick() // with every row ticked, it unticks them
        assertEquals("Delete (0)", fragment.requireBinding().editDelete.text.toString())
    }

    @Test
    fun aLongPressInAnOpenCollectionOffersAMoveToAnotherOne() {
        val fragment = seaCollection()
        // Opening the collection sets the adapter's folder name.
        assertEquals("Sea", fragment.bookAdapter().folderName)

        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 101 }, long = true)
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<LibraryBookInfoDialog>().single()
        assertEquals(fragment.getString(R.string.move_into_other_collection),
            sheet.requireView().findViewById<TextView>(R.id.action_move_into).text.toString())
    }

    @Test
    fun anOpenCollectionsHeaderCountsItsTickedBooksWhileEditing() {
        val fragment = seaCollection()
        val header = fragment.requireBinding().folderHeader
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        // In edit mode the header adds the ticked count in brackets, starting at 0.
        assertEquals("Sea (0)", header.text.toString())
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 101 })
        assertEquals("Sea (1)", header.text.toString())
        fragment.requireBinding().editSelectAll.performClick() // with every row ticked, it unticks them
        assertEquals("Sea (0)", header.text.toString())
        fragment.requireBinding().toolbar.menu.performIdentifierAction(R.id.bookshelf_manager_cancel, 0)
        // Cancelling edit mode returns the header to the bare name.
        assertEquals("Sea", header.text.toString())
    }

    @Test
    fun theEditBarsDeleteCountsNoBookWhenEditingStartsAgain() {
        onWorker { RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait() }
        val fragment = libraryTab()
        waitFor { 101 in shelfIds(fragment) }
        val menu = fragment.requireBinding().toolbar.menu
        val delete = fragment.requireBinding().editDelete
        menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        tap(fragment.requireBinding().bookList, fragment.bookAdapter().data.indexOfFirst { it.book.bookId == 101 })
        // The delete label is the delete_cap string followed by the ticked count.
        assertEquals("${fragment.getString(R.string.delete_cap)} (1)", delete.text.toString())
        menu.performIdentifierAction(R.id.bookshelf_manager_cancel, 0)
        menu.performIdentifierAction(R.id.bookshelf_manager_edit, 0)
        // Entering edit mode again must reset the count to 0, even though 101 was ticked before
        // the cancel.
        assertEquals("${fragment.getString(R.string.delete_cap)} (0)", delete.text.toString())
    }

    @Test
    fun theShelfPushedToTheCloudComesBackOnThePullAndShows() {
        val shelf = RepositoryProvider.getBookshelfRepository()
        val userId = RepositoryProvider.store.getUserId()
        onWorker {
            shelf.addToDefaultLibrary(103).blockingAwait()
            // The shelf is pushed to the cloud, then the user's settings of that type are cleared
            // from the local database. The tab is expected to show no shelf book until the pull.
            shelf.pushCloudBookShelfAll(null).blockingAwait()
            RepositoryProvider.store.database.provider.db.settingsStore().clearSettingType(userId)
        }
        val fragment = libraryTab()
        // Waits until the shelf has been read once, so the emptiness check that follows cannot
        // pass before any data arrives.
        waitFor { fragment.libraryViewModel().bookshelfSubject.hasValue() }
        assertTrue(shelfIds(fragment).isEmpty())
        // Pulls the shelf back for this user. Book 103 must then reach the tab without a refresh
        // call.
        onWorker { shelf.pullCloudBookShelfAll(0, userId.toString()).blockingAwait() }
        waitFor { shelfIds(fragment) == listOf(103) }
        assertEquals(listOf(103), shelfIds(fragment))
    }
}
