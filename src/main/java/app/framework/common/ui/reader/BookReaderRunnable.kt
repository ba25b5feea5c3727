/*
 * An RxJava Action whose run reports to BookReaderViewModel by index: 0 emits true on completed,
 * and any other value calls finishLoading, then emits a Success Resource with null data on
 * loadState.
 */
package app.framework.common.ui.reader

import io.reactivex.functions.Action
import state.LoadState
import state.Resource

class BookReaderRunnable(private val model: BookReaderViewModel, private val index: Int): Action
{
    override fun run() {
        when(index)
        {
            0->{
                model.completed.onNext(true)
            }
            else->{
                model.finishLoading()
                val value = Resource(LoadState.Success, null)
                model.loadState.onNext(value)
            }
        }
    }
}
