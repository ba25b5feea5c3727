package app.framework.common.ui.home.tag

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

/**
 * The books of a tag, page by page, narrowed by the filter panel's status (sent as is_finish) and
 * sort. A new filter starts again from the first page.
 */
class TagBookListViewModel(
    private val repository: SearchDataRepository,
    private val keyword: String,
    private val sectionId: String?
) : ViewModel() {
    private val disposables = CompositeDisposable()
    val booksSubject = BehaviorSubject.create<Resource<List<Book>>>()
    val moreBooksSubject = PublishSubject.create<Resource<List<Book>>>()
    private var page = 0
    private var status: Int? = null
    private var sort: Int? = null

    init {
        refresh()
    }

    fun filter(status: Pair<Int, String>?, sort: Pair<Int, String>?) {
        this.status = status?.first
        this.sort = sort?.first
        refresh()
    }

    fun refresh() {
        // A next page still on its way belongs to the list before: it is dropped.
        disposables.clear()
        page = 0
        load(booksSubject::onNext)
    }

    /** The next page; an empty one comes as Empty, and a failed one is asked for again on the next call. */
    fun loadMore() {
        page++
        load {
            if (it.state is LoadState.Failure) page--
            moreBooksSubject.onNext(it)
        }
    }

    private fun load(emit: (Resource<List<Book>>) -> Unit) {
        disposables.add(
            repository.searchBook(keyword, page, sectionId, null, true, sort?.toString(), status, null)
                .map { Resource(if (it.list.isEmpty()) LoadState.Empty else LoadState.Success, it.list) }
                .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(emit)
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val keyword: String, private val sectionId: String?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            TagBookListViewModel(RepositoryProvider.getSearchRepository(), keyword, sectionId) as T
    }
}
