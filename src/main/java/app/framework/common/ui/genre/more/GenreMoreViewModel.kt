package app.framework.common.ui.genre.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.Book
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.search.SearchDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import state.LoadState
import state.Resource

/** The books of one genre, page by page from page 0. */
class GenreMoreViewModel(private val repository: SearchDataRepository, private val genreId: Int) : ViewModel() {
    private val disposables = CompositeDisposable()
    val booksSubject = BehaviorSubject.create<Resource<List<Book>>>()
    val moreBooksSubject = PublishSubject.create<Resource<List<Book>>>()
    private var page = 0
    /** The sort, status and price picked on the filter panel, also for a panel made anew (the phone turned); null for none. */
    var sortPicked: Pair<Int, String>? = null
    var statusPicked: Pair<Int, String>? = null
    var pricePicked: Pair<Int, String>? = null
    /** The sort key, the status (1 finished, 2 ongoing) and the price (1 paid, 2 free) of the filter. */
    val sort: String? get() = sortPicked?.second
    val isFinish: Int? get() = statusPicked?.first
    val isVip: Int? get() = pricePicked?.first

    init {
        refresh()
    }

    fun refresh() {
        // A next page still on its way belongs to the list before: it is dropped.
        disposables.clear()
        page = 0
        load(booksSubject::onNext)
    }

    /** The first page again, after a failure. */
    fun retry() = refresh()

    /** The next page; an empty one comes as Empty, and a failed one is asked for again on the next call. */
    fun loadMore() {
        page++
        load {
            if (it.state is LoadState.Error) page--
            moreBooksSubject.onNext(it)
        }
    }

    private fun load(emit: (Resource<List<Book>>) -> Unit) {
        disposables.add(
            repository.searchGenreBooks(genreId, page, sort, isFinish, isVip)
                .map { Resource(if (it.list.isEmpty()) LoadState.Empty else LoadState.Success, it.list) }
                .onErrorReturn { Resource(LoadState.Error(it), null) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(emit)
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val genreId: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            GenreMoreViewModel(RepositoryProvider.getSearchRepository(), genreId) as T
    }
}
