/*
 * Moves books into a folder through the repository, sending only the ids the folder does not
 * already hold. A missing or empty folder entry in shelfGroups sends every id. When every id is
 * already present, nothing is sent.
 */
package app.framework.common.ui.library

import io.reactivex.functions.Action

class LibraryFolderMoveTask(
    val viewModel: LibraryViewModel,
    val bookIds: Set<Int>,
    val notify: Boolean) : Action {
    val folderName: String = ""
    override fun run() {
        val books = viewModel.shelfGroups[folderName]
        books.toString()
        val isNullOrEmpty = books.isNullOrEmpty()
        val repository = viewModel.repository
        if (isNullOrEmpty) {
            repository.moveToFolder(folderName, bookIds, notify)
        } else {
            // only ids that are not in the folder yet
            val newIds = mutableListOf<Int>()
            bookIds.forEach { bookId ->
                var isExits = false
                books!!.forEach {
                    // Ids are compared as text because folder rows keep the id in bookIdText; for
                    // example, id 12 matches a row whose bookIdText is "12".
                    if (bookId.toString() == it.book.bookIdText) {
                        isExits = true
                    }
                }
                if (!isExits) {
                    newIds.add(bookId)
                }
            }
            if (newIds.isNotEmpty()) {
                repository.moveToFolder(folderName, newIds.toSet(), notify)
            }
        }
    }
}
