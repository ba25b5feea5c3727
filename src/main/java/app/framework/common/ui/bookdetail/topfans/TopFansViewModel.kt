/*
 * Fetches a book's reward ranking on a background thread when the view model is created. The
 * outcome is published on the main thread into a `BehaviorSubject` as a `Resource` carrying Empty,
 * Success or Failure. `Factory` builds the view model with the given book id and the shared book
 * repository, and `onCleared` drops the pending request.
 */
package app.framework.common.ui.bookdetail.topfans

import com.elritix.common.exception.ResolvedErrorException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.bookstore.model.FanRank
import state.LoadState
import state.Resource

class TopFansViewModel(
    val bookId: Int,
    val repository: BookDataRepository
) : ViewModel() {

    val disposables = CompositeDisposable()

    /**
     * A `BehaviorSubject` replays its latest value to new observers, so a screen that subscribes
     * after the result arrives still sees it.
     */
    val bookRewardSubject = io.reactivex.subjects.BehaviorSubject.create<Resource<List<FanRank>>>()

    init {
        // Runs once per view model instance. A screen recreated against the same instance does not
        // fetch again.
        requestBookRewardList()
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Rejects any requested class that `TopFansViewModel` is not assignable to, by throwing
     * `IllegalArgumentException`.
     */
    class Factory(val bookId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(TopFansViewModel::class.java)) {
                return TopFansViewModel(bookId, RepositoryProvider.getBookRepository()) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    fun requestBookRewardList() {
        val disposable =
            repository.getBookRewardRanking(bookId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { rank ->
                    if (rank.list.isEmpty()) {
                        // An empty list is published as Empty with null data, not as Success.
                        bookRewardSubject.onNext(Resource(LoadState.Empty, null))
                    } else {
                        bookRewardSubject.onNext(Resource(LoadState.Success, rank.list))
                    }
                }
                .doOnError {
                    // The error code comes from `ResolvedErrorException`. Any other throwable gets
                    // code -1, with its message passed along.
                    bookRewardSubject.onNext(
                        Resource(LoadState.Failure((it as? ResolvedErrorException)?.code ?: -1, it.message), null)
                    )
                }
                // As in NewGenreCacheSubscriber, onErrorComplete stops the error that doOnError has
                // published from reaching this subscribe() call unhandled.
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        // Kept in `disposables` so that `onCleared` can dispose it.
        disposables.add(disposable)
    }
}
