/*
 * Handles a tap on a library row. While the edit bar shows, the tap toggles the book's selection
 * in the folder adapter and keeps a per-folder selected count. It then emits both the folder count
 * and the total selection size and redraws that row. Otherwise it opens the reader for the book,
 * or shows a warning for book types 3 and 6.
 */
package app.framework.common.ui.library

import android.view.View
import app.framework.common.ui.reader.ReaderActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.novelwolf.app.R
import util.ToastUtil
import app.bookstore.model.BookInfo

class LibraryItemClickListener(val fragment: LibraryFragment) : OnItemClickListener() {

    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (fragment.requireBinding().editBar.visibility == View.VISIBLE) {
            val folderAdapter = fragment.folderBookAdapter()
            val item = folderAdapter.getItem(position)
            val book = item.book
            val bookId = book.bookId
            // A collection's row (id 0) is no book to tick.
            if (bookId == 0) return
            val isSelected: Boolean = folderAdapter.selectedIds.contains(bookId)
            val folderCount = folderAdapter.folderCounts
            if (isSelected) {
                folderAdapter.selectedIds.remove(bookId)
                // Counts are kept only for a named folder; with an empty folderName only
                // selectedIds changes.
                if (folderAdapter.folderName.isNotEmpty()) {

                    val folderCountInt = folderCount.get(folderAdapter.folderName)

                    // A deselect with no stored count stores 0 rather than -1.
                    if (folderCountInt == null) {
                        folderCount.put(folderAdapter.folderName, 0)
                    } else {
                        folderCount.put(folderAdapter.folderName, folderCountInt - 1)
                    }
                }
            } else {
                folderAdapter.selectedIds.add(bookId)
                if (folderAdapter.folderName.isNotEmpty()) {
                    val folderCountInt = folderCount.get(folderAdapter.folderName)
                    if (folderCountInt == null) {
                        folderCount.put(folderAdapter.folderName, 1)
                    } else {
                        // For example, a folder count of 2 becomes 3 after a new tick.
                        folderCount.put(folderAdapter.folderName, folderCountInt + 1)
                    }
                }
            }

            val hasFolderName = folderAdapter.folderName.isNotEmpty()
            if (hasFolderName) {
                val counts = folderCount.get(folderAdapter.folderName)
                if (counts != null) {
                    folderAdapter.folderCountSubject.subject.onNext(Pair(folderAdapter.folderName, counts))
                }
            }

            val selectedCount = folderAdapter.selectedIds.size
            // selectionSubject receives the total number of ticked books in the adapter, not the
            // folder count.
            folderAdapter.selectionSubject.subject.onNext(selectedCount)

            // The payload 0 asks the adapter for a partial rebind of just this row.
            folderAdapter.notifyItemChanged(position, 0)
        } else {
            val book = fragment.bookAdapter().data[position].book
            val bookId = book.bookId
            // A row with book id 0 opens nothing.
            if (bookId != 0) {
                if (book.bookType != 3 && book.bookType != 6) {
                    val ctx = fragment.requireContext()
                    ReaderActivity.Companion.start(ctx, bookId, source = "library")
                } else {
                    ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.library_warn_comic))

                }
            }

        }
    }
}
