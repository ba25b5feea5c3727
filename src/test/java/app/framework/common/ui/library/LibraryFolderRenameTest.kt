package app.framework.common.ui.library

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.main.MainActivity
import app.framework.common.ui.await
import app.framework.common.ui.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.novelwolf.app.R
import java.util.concurrent.Executors
import org.junit.Before
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A collection of the library tab renamed from its header: its books go with it, and the new name to the cloud shelf.
 * Emptied, it closes.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryFolderRenameTest {

    @get:Rule
    val standIn = StandInServer()

    @Before
    fun start() {
        standIn.ownStore("device-rename", user = true)
    }

    /** The library tab with book 101 in the collection "Sea" open. */
    private fun openSea(): LibraryFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.main_tab_library
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("tab:${R.id.main_tab_library}") as LibraryFragment
        val viewModel = fragment.libraryViewModel()
        Executors.newSingleThreadExecutor().submit {
            RepositoryProvider.getBookshelfRepository().addToDefaultLibrary(101).blockingAwait()
            LibraryFolderCreateTask(viewModel, "Sea").run()
            viewModel.repository.moveToFolder("Sea", setOf(101), true)
        }.get()
        fragment.bookAdapter().folderName = "Sea"
        fragment.refresh()
        await { fragment.bookAdapter().data.map { it.book.bookId } == listOf(101) }
        return fragment
    }

    @Test
    fun aCollectionRenamedFromItsHeaderKeepsItsBooks() {
        val fragment = openSea()
        val viewModel = fragment.libraryViewModel()
        fragment.requireBinding().folderHeader.performLongClick()
        val naming = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Collection name", (shadowOf(naming).view as EditText).hint.toString())
        (shadowOf(naming).view as EditText).setText("Lake")
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The shelf is read again on its worker threads at each change, and a load that left before the rename
        // may open the renamed header over the old collections: wait for the renamed one with its book.
        await {
            fragment.requireBinding().folderHeader.text.toString() == "Lake" &&
                viewModel.shelfGroups["Lake"]?.map { it.book.bookId } == listOf(101) && viewModel.shelfGroups["Sea"] == null
        }
        // Closed, the collection is a row of the shelf, with no reading progress of a book.
        fragment.requireBinding().folderHeader.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val row = fragment.requireBinding().bookList.findViewHolderForAdapterPosition(fragment.bookAdapter().data.indexOfFirst { it.book.name == "Lake" })!!
        assertEquals("", row.itemView.findViewById<android.widget.TextView>(R.id.library_item_progress).text.toString())
        // The new name goes up to the cloud shelf, which the next pull brings back.
        val cloud = RepositoryProvider.store.network.api
        await {
            Executors.newSingleThreadExecutor().submit<String> {
                cloud.pullBookshelf(0, RepositoryProvider.getUserId().toString()).blockingGet().string()
            }.get().let { "\"Lake\"" in it && "\"Sea\"" !in it }
        }
    }

    @Test
    fun aCollectionWhoseLastBookMovesOutClosesOnTheShelf() {
        val fragment = openSea()
        fragment.showBookActions(fragment.bookAdapter().data.single { it.book.bookId == 101 }, true)
        shadowOf(Looper.getMainLooper()).idle()
        fragment.childFragmentManager.fragments.filterIsInstance<app.framework.common.ui.library.dialog.LibraryBookInfoDialog>().single()
            .requireView().findViewById<android.view.View>(R.id.action_book_move_out).performClick()
        // The book stands loose on the shelf, under no header.
        await { fragment.bookAdapter().folderName.isEmpty() && fragment.bookAdapter().data.any { it.book.bookId == 101 } }
        assertEquals(android.view.View.GONE, fragment.requireBinding().folderPanel.visibility)
    }
}
