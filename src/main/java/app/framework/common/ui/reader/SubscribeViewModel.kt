/*
 * As soon as it is constructed, works out which chapter ids of a book to offer for subscription,
 * starting at the current chapter. It also runs work for each value pushed into
 * observerCountSubject. The zip feeds AvailableChaptersCombiner, which reads chapterId and
 * includeCurrent back from this instance. Both subscriptions live in one CompositeDisposable that
 * onCleared disposes.
 */
package app.framework.common.ui.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.BookDataRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable
import io.reactivex.subjects.PublishSubject
import app.bookstore.model.SubscribeInfo
import repository.BookRepository

class SubscribeViewModel(
    val bookId: Int,
    val chapterId: Int,
    val includeCurrent: Int,
    repository: BookDataRepository
) : ViewModel() {

    val repository: BookRepository = repository
    /**
     * Behavior subjects replay their latest value to late subscribers; the publish subjects below
     * deliver only values that arrive after subscribing.
     */
    val availableIds = io.reactivex.subjects.BehaviorSubject.create<List<Int>>()
    val subscriptionState = io.reactivex.subjects.BehaviorSubject.create<SubscribeInfo>()
    val observerCountSubject = PublishSubject.create<Int>()
    val pairSubject = PublishSubject.create<Pair<Int, String>>()
    val idsSubject = PublishSubject.create<IntArray>()
    val disposables = CompositeDisposable()

    init {
        // Both requests start at construction and the zip waits for both. An error in either
        // request or in the combiner, a failed cast included, becomes an empty list.
        val single = io.reactivex.Single.zip(
            repository.getBookSubscription(bookId),
            repository.getBookRemote(bookId, false),
            AvailableChaptersCombiner(this)
        ).onErrorReturnItem(emptyList<Int>())
        val disposable = io.reactivex.internal.operators.single.SingleDoOnSuccess(
            single,
            io.reactivex.functions.Consumer<Any> { GetAvailableIdsDisposable(this)(it as List<Int>) }
        ).subscribe()
        disposables.add(disposable)

        // With delayErrors false, an error from any inner completable ends the stream, after which
        // values pushed into observerCountSubject are no longer handled.
        val flatMapDisposable = ObservableFlatMapCompletableCompletable(
            observerCountSubject,
            io.reactivex.functions.Function<Int, io.reactivex.CompletableSource> { ObserverCountDisposable(this)(it) }, false
        ).subscribe()
        disposables.add(flatMapDisposable)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    class SubscribeViewModelFactory(
        val bookId: Int,
        val chapterId: Int,
        val includeCurrent: Int
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory's bookId, chapterId and includeCurrent pass unchanged to the new view
            // model; the requested class is not inspected.
            val repo = RepositoryProvider.getBookRepository()
            return SubscribeViewModel(bookId, chapterId, includeCurrent, repo) as T
        }
    }
}
