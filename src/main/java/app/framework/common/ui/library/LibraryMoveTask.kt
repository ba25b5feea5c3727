/*
 * Acts as an RxJava Action that gives the book at position from a new sort key, so that it lands
 * at position to, and saves that key through the view model's repository. The list used is the
 * folder's entry in shelfGroups when folderName is one of its keys, and shelfBooks otherwise. The
 * new key is a midpoint between the target and one neighbour, so only the moved book's record is
 * written.
 */
package app.framework.common.ui.library

import io.reactivex.functions.Action

class LibraryMoveTask(private val viewModel: LibraryViewModel, private val folderName: String, private val from: Int, private val to: Int) : Action {

    override fun run() {
        // With no group stored under folderName, the positions are read from the ungrouped shelf
        // list.
        val bookInfos = when {
            viewModel.shelfGroups.containsKey(folderName) -> viewModel.shelfGroups[folderName]!!
            else -> viewModel.shelfBooks
        }
        val selected = bookInfos[from].book
        val bookshelves = bookInfos.map { it.book }
        val sort = when {
            bookshelves.isEmpty() -> 0.0f
            else -> {
                val fromItem = bookshelves[from]
                val toItem = bookshelves[to]
                when {
                    // When the target has type 1, the moved book keeps its own sort value.
                    toItem.type == 1 -> fromItem.sort
                    else -> {
                        // The new sort value lies halfway between the target and its neighbour
                        when {
                            // Example: the sorts are [5, 4, 3], from = 0 and to = 1, so 5 > 4; the
                            // target is not last, and the key is (4 + 3) / 2 = 3.5, which places
                            // the book between 4 and 3.
                            fromItem.sort > toItem.sort -> {
                                // The target is found again by matching tid and folderName; the
                                // first match wins, which is position to unless an earlier entry
                                // shares both values.
                                bookInfos.indices.firstOrNull {
                                    bookInfos[it].book.tid == toItem.tid && bookInfos[it].book.folderName == toItem.folderName
                                }?.let {
                                    when (it) {
                                        bookInfos.size - 1 -> bookInfos[bookInfos.size - 1].book.sort / 2
                                        else -> (bookInfos[it].book.sort + bookInfos[it + 1].book.sort) / 2
                                    }
                                } ?: fromItem.sort
                            }
                            else -> {
                                bookInfos.indices.firstOrNull {
                                    bookInfos[it].book.tid == toItem.tid && bookInfos[it].book.folderName == toItem.folderName
                                }?.let {
                                    when (it) {
                                        // When the target is first, the key goes one above it.
                                        // With the sorts [5, 4, 3], from = 2 and to = 0, the key
                                        // is 5 + 1 = 6.
                                        0 -> toItem.sort + 1
                                        else -> (bookInfos[it].book.sort + bookInfos[it - 1].book.sort) / 2
                                    }
                                } ?: fromItem.sort
                            }
                        }
                    }
                }
            }
        }
        // A flag greater than zero is passed as true, together with the book's own folder name.
        viewModel.repository.updateSort(selected.tid, selected.flag > 0, sort, selected.folderName)
    }
}
