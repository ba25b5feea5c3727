/*
 * Runs a view-model task for the bookmark at the given adapter position on the IO scheduler and
 * keeps the subscription in the view model's disposables.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.reader.RunnableTask
import io.reactivex.internal.operators.completable.CompletableFromAction
import app.bookstore.model.BookmarkItem
import io.reactivex.schedulers.Schedulers

class BookmarkAction(
    private val fragment: WelvaNoFragment,
    private val position: Int
) : Function0<Unit> {

    override fun invoke() {
        fragment.bookReaderViewModel.run {
            // Throws if the item at this position is not a BookmarkItem or its id is null.
            val id = (fragment.mBookmarkAdapter.data[position] as BookmarkItem).id!!
            val disposable = CompletableFromAction(RunnableTask(this, id, 1))
                .subscribeOn(Schedulers.io()).subscribe()
            this.disposables.add(disposable)
        }

    }
}
