/*
 * Finds the author's other books by searching the author's name, and publishes each result on a
 * replaying subject. Loading starts in the constructor and refresh repeats it on the IO scheduler.
 * Every subscription ends when the view model is cleared.
 */
package app.framework.common.ui.reader_group.sameauthor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.Book
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.search.SearchDataRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import state.LoadState
import state.Resource

/** The other books of [authorName] than [bookId], found by searching the author's name. */
class SameAuthorViewModel(
    private val bookId: Int,
    private val authorName: String,
    private val repository: SearchDataRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val books = BehaviorSubject.create<Resource<List<Book>>>()

    init {
        refresh()
    }

    fun refresh() {
        // Only exact author-name matches other than the current book are kept. For author A and
        // book 12, results (A,12), (A,15) and (B,20) leave just 15. An empty list publishes Empty
        // and a failure publishes Error.
        disposables.add(repository.searchFilter(0, authorName)
            .map { page -> page.list.filter { it.authorName == authorName && it.bookId != bookId } }
            .subscribeOn(Schedulers.io())
            .subscribe({ books.onNext(Resource(if (it.isEmpty()) LoadState.Empty else LoadState.Success, it)) },
                { books.onNext(Resource(LoadState.Error(it))) }))
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory(private val bookId: Int, private val authorName: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SameAuthorViewModel(bookId, authorName, RepositoryProvider.getSearchRepository()) as T
    }
}

/** The fragment holds its view model lazily; the refresh listener refreshes through the holder. */
fun Lazy<SameAuthorViewModel>.refresh() = value.refresh()
