/*
 * An Action whose index decides how model is cast. With 0 it updates book id on the reader
 * BookReaderViewModel. With any other value it marks chapter id read in the reader_group model's
 * bookmarkStore.
 */
package app.framework.common.ui.reader

import androidx.lifecycle.ViewModel
import io.reactivex.functions.Action
import app.framework.common.ui.reader_group.BookReaderViewModel as GroupBookReaderViewModel

class RunnableTask(
    private val model: ViewModel,
    private val id: Int,
    private val index:Int): Action
{
    override fun run() {
        when(index)
        {
            0->{
                (model as BookReaderViewModel).updateBook(id)
            }
            else->{
                (model as GroupBookReaderViewModel).bookmarkStore!!.markChapterRead(id)
            }
        }
    }
}
