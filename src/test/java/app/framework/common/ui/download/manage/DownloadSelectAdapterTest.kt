/*
 * Checks that DownloadSelectAdapter keeps its selection as a set of book ids: toggle adds or
 * removes the book at a position, countSubject follows the set's size, and refreshSelection
 * empties both.
 */
package app.framework.common.ui.download.manage

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.model.Download
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadSelectAdapterTest {

    /**
     * Only the book id differs between rows, so each selection can be told apart by its book id.
     */
    private fun download(bookId: Int) = Download(1, bookId, "Book $bookId", "", null, 0, 3, 0, 0, 0)

    @Test
    fun tickingCountsTheSelectionAndRefreshClearsIt() {
        val adapter = DownloadSelectAdapter()
        // The adapter is attached to a RecyclerView with a layout manager before data is set and
        // rows are toggled.
        RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.setNewData(listOf(download(4), download(5)))
        adapter.isEditMode = true
        // Position 1 holds book 5, so the selection holds 5 and the count is 1.
        adapter.toggle(1)
        assertEquals(setOf(5), adapter.selectedIds)
        assertEquals(1, adapter.countHolder.countSubject.value)
        // Toggling the same position again removes book 5, and the count drops to 0.
        adapter.toggle(1)
        assertEquals(0, adapter.countHolder.countSubject.value)
        adapter.toggle(0)
        // Book 4 is selected first, so the refresh has a selection to clear.
        adapter.refreshSelection()
        assertEquals(emptySet<Int>(), adapter.selectedIds)
        assertEquals(0, adapter.countHolder.countSubject.value)
    }
}
