/*
 * Shows each library dialog on a plain AppCompatActivity's supportFragmentManager. Pending
 * transactions are executed at once, so the dialog's views exist before they are read. The tests
 * then work the bound views and check what reaches the callback each dialog exposes. The delete
 * and more dialogs display the tag passed to show as their message. The filter dialog starts from
 * the filter_type argument. The book sheet builds its text and actions from the BookInfo set on
 * entry before showing.
 */
package app.framework.common.ui.library

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.DialogCheckBinding
import app.binding.LibraryFilterDialogBinding
import app.bookstore.model.Book
import app.bookstore.model.BookInfo
import app.framework.common.ui.history.HistoryDialog
import app.framework.common.ui.library.dialog.LibraryBookInfoDialog
import app.framework.common.ui.library.dialog.LibraryDeleteDialog
import app.framework.common.ui.library.dialog.LibraryFilterDialog
import app.framework.common.ui.library.dialog.LibraryMoreDialog
import androidx.core.os.bundleOf
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class LibraryDialogsTest {

    /**
     * The activity is taken through its whole lifecycle, so its fragment manager can add dialogs
     * right away.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun deleteDialogShowsItsMessageAndHandsOnTheSyncSwitch() {
        val dialog = LibraryDeleteDialog()
        var synced: Boolean? = null
        dialog.onDelete = { synced = it }
        // The second argument of show is the fragment tag, and this dialog displays that tag as
        // its message.
        dialog.show(activity.supportFragmentManager, "Remove 2 books?")
        // Commits the show now, so the binding exists before it is read.
        activity.supportFragmentManager.executePendingTransactions()
        val binding = dialog.binding as DialogCheckBinding
        assertEquals("Remove 2 books?", binding.messageText.text.toString())
        binding.switchSync.isChecked = true
        binding.actionConfirm.performClick()
        assertEquals(true, synced)
    }

    @Test
    fun filterDialogStartsOnTheGivenFilterAndReportsTheNewOne() {
        val dialog = LibraryFilterDialog()
        // With filter_type 1 the dialog starts on the updated-today button, as the first check
        // shows.
        dialog.arguments = bundleOf("filter_type" to 1)
        var chosen = -1
        dialog.onFilterType = { chosen = it }
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        val group = (dialog.binding as LibraryFilterDialogBinding).filterRadioGroup
        assertEquals(R.id.dialog_library_more_updated_today, group.checkedRadioButtonId)
        // Starting on the given filter does not call onFilterType.
        assertEquals(-1, chosen)
        group.check(R.id.dialog_library_more_all)
        // Checking the all button reports 0 through onFilterType.
        assertEquals(0, chosen)
    }

    @Test
    fun bookSheetShowsTheNextChapterAndMoveOutOnlyForFolderBooks() {
        // lastReadChapterIndex 4 is shown as chapter 5, so the text counts chapters from one. The
        // folderName "Fav" places the book in a collection, which is what makes the move-out
        // action visible.
        val entry = BookInfo(Book(bookId = 7, name = "Night", folderName = "Fav"), lastReadChapterIndex = 4)
        val dialog = LibraryBookInfoDialog()
        dialog.entry = entry
        var read: BookInfo? = null
        dialog.onReadNow = { read = it }
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        val root = dialog.requireView()
        assertEquals("Last read: chapter 5", root.findViewById<TextView>(R.id.latest_read_text).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.action_book_move_out).visibility)
        root.findViewById<View>(R.id.action_read_now).performClick()
        // onReadNow receives the same BookInfo instance that was set on entry.
        assertSame(entry, read)

        val loose = LibraryBookInfoDialog()
        // A book with no folderName gets no move-out action, but its move-into action still
        // carries text.
        loose.entry = BookInfo(Book(bookId = 8, name = "Day"))
        loose.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(View.GONE, loose.requireView().findViewById<View>(R.id.action_book_move_out).visibility)
        assertFalse(loose.requireView().findViewById<TextView>(R.id.action_move_into).text.isEmpty())
    }

    @Test
    fun historyDialogReportsWhetherTheCloudCopyGoesToo() {
        val dialog = HistoryDialog()
        var cloud: Boolean? = null
        dialog.onCheckedListener = HistoryDialog.OnCheckedListener { cloud = it }
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        // One click on the check text turns the cloud choice on, and confirm then passes true.
        dialog.binding.checkText.performClick()
        dialog.binding.actionConfirm.performClick()
        assertEquals(true, cloud)
    }

    @Test
    fun moreDialogShowsItsMessageAndRunsItsActionOnce() {
        val dialog = LibraryMoreDialog()
        var runs = 0
        dialog.onAction = { runs++ }
        dialog.show(activity.supportFragmentManager, "Over 100 books")
        activity.supportFragmentManager.executePendingTransactions()
        // The tag given to show becomes the message here as well.
        assertEquals("Over 100 books", dialog.binding.messageText.text.toString())
        dialog.binding.actionButton.performClick()
        // The action dismisses the dialog; the removal completes only once the pending
        // transactions run, after which isAdded is false.
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1, runs)
        assertFalse(dialog.isAdded)
    }
}
