package app.framework.common.ui.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.LambdaAdapter
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.MultiFunctionAdapter
import com.elritix.data.BookDataRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable
import io.reactivex.subjects.PublishSubject
import app.bookstore.model.SubscribeInfo
import repository.BookRepository

/**
 * Holds the chapters the reader could still buy for bookId. includeCurrent equal to 1 also counts
 * chapterId itself.
 */
class SubscribeViewModel(
    val bookId: Int,
    val chapterId: Int,
    val includeCurrent: Int,
    repository: BookDataRepository
) : ViewModel() {

    val repository: BookRepository = repository
    val availableIds = io.reactivex.subjects.a_2<List<Int>>()
    val subscriptionState = io.reactivex.subjects.a_2<SubscribeInfo>()
    val observerCountSubject = PublishSubject<Int>()
    val pairSubject = PublishSubject<Pair<Int, String>>()
    val idsSubject = PublishSubject<IntArray>()
    val disposables = CompositeDisposable()

    init {
        // Pairs the book's subscription with its remote catalog. AvailableChaptersCombiner turns
        // the pair into the list of chapter ids not yet subscribed.
        val single = ad.t_2.l(
            repository.getBookSubscription(bookId),
            repository.getBookRemote(bookId, false),
            AvailableChaptersCombiner(this)
        ).h(emptyList<Int>())
        val disposable = io.reactivex.internal.operators.single.e_2(
            single,
            MultiFunctionAdapter(11, AvailableIdsDisposable(this))
        ).i()
        // Every subscription goes into disposables so they are all released together.
        disposables.b(disposable)

        // Each value pushed into observerCountSubject is handled by ObserverCountDisposable.
        val flatMapDisposable = ObservableFlatMapCompletableCompletable(
            observerCountSubject,
            LambdaAdapter(13, ObserverCountDisposable(this))
        ).e()
        disposables.b(flatMapDisposable)
    }

    class SubscribeViewModelFactory(
        val bookId: Int,
        val chapterId: Int,
        val includeCurrent: Int
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a SubscribeViewModel is always built. Because the cast is
         * unchecked, asking for another class fails only where the caller uses the result.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val repo = RepositoryProvider.getBookRepository()
            return SubscribeViewModel(bookId, chapterId, includeCurrent, repo) as T
        }
    }
}
