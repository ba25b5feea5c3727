/*
 * Robolectric tests of HistoryActivity's HistoryFragment over the database that
 * RepositoryProvider.inject sets up. Rows are seeded with syncDao().updateTask for books and
 * progressStore().saveProgress for reading progress. The seeding runs on a single-thread executor
 * and blocks on get(), so the rows exist before the activity is built while the writes stay off
 * the main thread. The tests cover newest-first order, the edit/cancel menu swap and deleting
 * through HistoryDialog. They also check that the dialog survives a recreation and still deletes,
 * that a sign-in lists the account's books, and that a failed cloud delete leaves the other book
 * and only a toast.
 */
package app.framework.common.ui.history

import android.os.Looper
import android.view.View
import app.book.book
import app.book.library
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.await
import app.framework.common.ui.serverDown
import app.framework.common.ui.texts
import app.framework.common.ui.waitFor
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {

    @Test
    fun listsTheBooksReadNewestFirst() {
        val fragment = openWithBooks7And8Read()
        waitFor { fragment.historyAdapter.data.isNotEmpty() }
        // Book 8 was saved with readTime 20 and book 7 with 10, so newest first gives [8, 7].
        assertEquals(listOf(8, 7), fragment.historyAdapter.data.map { it.bookId })

        // Edit swaps the menu for cancel and puts the rows in edit mode; cancel swaps back.
        val menu = fragment.binding.toolbar.menu
        menu.performIdentifierAction(com.novelwolf.app.R.id.history_manager_edit, 0)
        // While editing, menu item 0 is hidden and item 1 shown; cancel turns the two back.
        assertEquals(listOf(false, true), listOf(menu.getItem(0).isVisible, menu.getItem(1).isVisible))
        menu.performIdentifierAction(com.novelwolf.app.R.id.history_manager_cancel, 0)
        assertEquals(listOf(true, false), listOf(menu.getItem(0).isVisible, menu.getItem(1).isVisible))

        // Edit, select all, delete and confirm (keeping the cloud copy): the history empties and leaves edit mode.
        menu.performIdentifierAction(com.novelwolf.app.R.id.history_manager_edit, 0)
        fragment.binding.selectAll.performClick()
        fragment.binding.deleteButton.performClick()
        // Idling lets the dialog's fragment transaction commit before it is looked up; single()
        // fails if there is no HistoryDialog or more than one.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<HistoryDialog>().single()
        dialog.requireView().findViewById<View>(com.novelwolf.app.R.id.action_confirm).performClick()
        // Deleting finishes later than the click, so the test waits for the adapter to empty
        // instead of checking at once.
        await { fragment.historyAdapter.data.isEmpty() }
        assertEquals(listOf(true, false), listOf(menu.getItem(0).isVisible, menu.getItem(1).isVisible))
    }

    @Test
    fun aSignInOverTheHistoryListsTheAccountsBooks() {
        // inject sets RepositoryProvider up for the application before its store and database are
        // read.
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        val store = RepositoryProvider.store
        val db = store.database.provider.db
        Executors.newSingleThreadExecutor().submit {
            db.syncDao().updateTask(book(7))
            db.syncDao().updateTask(book(8))
            db.progressStore().saveProgress(library(7, 0, chapterId = 3, readTime = 10))
        }.get()
        val fragment = Robolectric.buildActivity(HistoryActivity::class.java).setup().get().supportFragmentManager.fragments.first() as HistoryFragment
        waitFor { fragment.historyAdapter.data.isNotEmpty() }
        // Signed in from the reader, which then keeps the account's progress: both books are the account's.
        Executors.newSingleThreadExecutor().submit {
            val account = entity.User(5, "reader", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, false, false, 6, "tok", 1L, 0, 0)
            store.database.saveUserInfo(account)
            // The store holds the account at once, as the sign-in's own call does after saving it.
            store.user = mapper.RowMappers.toUser(account)
        }.get()
        // Saving the account runs on another thread, so the test waits until the store reports id
        // 5 before writing the account's progress.
        await { store.getUserId() == 5 }
        Executors.newSingleThreadExecutor().submit { db.progressStore().saveProgress(library(8, 5, chapterId = 4, readTime = 20)) }.get()
        // Once the account's progress on book 8 (readTime 20) lands, the list must hold both books
        // with 8 first.
        await { fragment.historyAdapter.data.map { it.bookId } == listOf(8, 7) }
        // Signs the account out so later tests in this process do not start signed in.
        app.framework.common.ui.reader.ReaderSession.signOut()
    }

    @Test
    fun theDeleteQuestionTurnedWithThePhoneStillDeletes() {
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        val db = RepositoryProvider.store.database.provider.db
        Executors.newSingleThreadExecutor().submit {
            db.syncDao().updateTask(book(7))
            db.progressStore().saveProgress(library(7, 0, chapterId = 3, readTime = 10))
        }.get()
        val controller = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        // A lambda, because recreate replaces the fragment; each call finds the one that is
        // current.
        val fragment = { controller.get().supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single() }
        waitFor { fragment().historyAdapter.data.isNotEmpty() }
        fragment().binding.toolbar.menu.performIdentifierAction(com.novelwolf.app.R.id.history_manager_edit, 0)
        fragment().binding.selectAll.performClick()
        fragment().binding.deleteButton.performClick()
        // Idling shows the delete question before the activity is recreated with it open.
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        await { fragment().historyAdapter.data.isNotEmpty() }
        // The dialog is found among the new fragment's children, so it was restored along with
        // that fragment.
        val dialog = fragment().childFragmentManager.fragments.filterIsInstance<HistoryDialog>().single()
        dialog.requireView().findViewById<View>(com.novelwolf.app.R.id.action_confirm).performClick()
        await { fragment().historyAdapter.data.isEmpty() }
    }

    @Test
    fun aCloudCopyThatCannotBeDeletedLeavesTheListOnShow() {
        val fragment = openWithBooks7And8Read()
        waitFor { fragment.historyAdapter.data.size == 2 }
        // Called after the list has loaded, so only the delete meets the failure.
        serverDown()
        // One book deleted with its cloud copy: the phone's copy goes, the cloud's fails; the other book stays listed.
        fragment.binding.toolbar.menu.performIdentifierAction(com.novelwolf.app.R.id.history_manager_edit, 0)
        // toggle(0) selects only the first row, book 8 in newest-first order, and leaves book 7.
        fragment.historyAdapter.toggle(0)
        fragment.binding.deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<HistoryDialog>().single()
        // Tapping this text before confirming is what makes the delete include the cloud copy; the
        // first test confirms without it.
        dialog.requireView().findViewById<View>(com.novelwolf.app.R.id.history_delete_check_text).performClick()
        dialog.requireView().findViewById<View>(com.novelwolf.app.R.id.action_confirm).performClick()
        // Waits for either the toast or an on-screen message, so the checks that follow do not run
        // before the failure is reported.
        await { ShadowToast.getTextOfLatestToast() != null || "Something went wrong" in texts(fragment.requireView()) }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        await { fragment.historyAdapter.data.map { it.bookId } == listOf(7) }
        // The failure is shown only as a toast, not as text left on the screen.
        assertFalse("Something went wrong" in texts(fragment.requireView()))
    }

    /** The history screen, once book 7 and then book 8 are read on the phone (signed out). */
    private fun openWithBooks7And8Read(): HistoryFragment {
        RepositoryProvider.inject(RuntimeEnvironment.getApplication())
        val db = RepositoryProvider.store.database.provider.db
        Executors.newSingleThreadExecutor().submit {
            db.syncDao().updateTask(book(7))
            db.syncDao().updateTask(book(8))
            db.progressStore().saveProgress(library(7, 0, chapterId = 3, readTime = 10))
            db.progressStore().saveProgress(library(8, 0, chapterId = 4, readTime = 20))
        }.get()
        // The activity's first fragment is taken as the history screen; the cast fails if it is
        // another.
        return Robolectric.buildActivity(HistoryActivity::class.java).setup().get().supportFragmentManager.fragments.first() as HistoryFragment
    }
}
