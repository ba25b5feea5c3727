/*
 * An RxJava Action that runs BookReaderViewModel.updateBook for the stored bookId.
 */
package app.framework.common.ui.reader

import io.reactivex.functions.Action

class ChapterPreloadRunnable(private val model: BookReaderViewModel, private val bookId: Int): Action
{
    override fun run() {
        model.updateBook(bookId)
    }
}
