/*
 * Reads the history from the repository on the io scheduler into histories, and sends load
 * failures to errors. refresh can run again, for example on an account change, and replaces any
 * load still running. delete removes each local read record in one background job. When cloud is
 * set, it also sends the ids as strings to the cloud delete. Local failures go to errors and cloud
 * failures to deleteErrors. All subscriptions share one CompositeDisposable, disposed in
 * onCleared.
 */
package app.framework.common.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import entity.BookWithChapter
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The books the user has read, newest first, and deleting them from the history (and, when asked,
 * from the account's cloud history).
 */
class HistoryViewModel(private val repository: BookDataRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * This handle lets refresh remove the earlier load first. CompositeDisposable.remove also
     * disposes it, so a slower, older answer cannot overwrite a newer list.
     */
    private var historyDisposable: Disposable? = null

    /**
     * A BehaviorSubject replays the last list to each new subscriber.
     */
    val histories = BehaviorSubject.create<List<BookWithChapter>>()

    val errors = PublishSubject.create<Throwable>()

    /** A cloud copy that could not be deleted: the list (read from the phone) stays on show. */
    val deleteErrors = PublishSubject.create<Throwable>()

    init {
        // Loading starts as soon as the view model is created, before any view subscribes.
        refresh()
    }

    @Suppress("UNCHECKED_CAST")
    fun refresh() {
        historyDisposable?.let { disposables.remove(it) }
        disposables.add(repository.getBookHistorys()
            .subscribeOn(Schedulers.io())
            .subscribe({ histories.onNext(it as List<BookWithChapter>) }, { errors.onNext(it) })
            .also { historyDisposable = it })
    }

    fun delete(bookIds: Set<Int>, cloud: Boolean) {
        // Records are deleted one at a time in a single job. If one throws, the remaining ids are
        // skipped, and the error reaches errors, which the fragment shows as its error state.
        disposables.add(Completable.fromAction { bookIds.forEach { repository.deleteReadRecord(it) } }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { errors.onNext(it) }))
        if (cloud) {
            // The local and cloud deletes run independently; neither waits for the other.
            disposables.add(repository.deleteCloudHistory(ArrayList(bookIds.map { it.toString() }))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { deleteErrors.onNext(it) }))
        }
    }

    override fun onCleared() {
        // dispose, rather than clear, so nothing more can be added once the view model is gone.
        disposables.dispose()
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HistoryViewModel(RepositoryProvider.getBookRepository()) as T
    }
}
