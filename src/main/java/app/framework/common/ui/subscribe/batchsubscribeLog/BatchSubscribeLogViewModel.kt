package app.framework.common.ui.subscribe.batchsubscribeLog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.FeedItem
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.network.model.BatchSubscribeDetailModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import repository.AccountRepository
import state.LoadState
import state.Resource

/** The chapters one batch unlock ([batchId]) of [bookId] bought, a page (row offset) at a time. */
class BatchSubscribeLogViewModel(val bookId: Int, val batchId: Int, val repository: AccountRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    /** Each request publishes Loading, then one Success or Failure. */
    val resultSubject = BehaviorSubject.create<Resource<List<FeedItem>>>()

    init {
        requestLog(0)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /** [offset] is 0 for the first page or a retry, else the number of rows already loaded. */
    fun requestLog(offset: Int) {
        // A first page drops a next page still on its way, which would land after it.
        if (offset == 0) disposables.clear()
        resultSubject.onNext(Resource(LoadState.Loading, null))
        // The repository's three arguments go out as the book, the batch (parent) and the row offset.
        val d = repository.listBatchSubscribeDetail(bookId, batchId, offset)
            .map { list ->
                (list as List<*>).map { it as BatchSubscribeDetailModel }
                    .map { FeedItem(false, bookId, it.batchId, it.chapterTitle, it.coin, it.premium, it.createTime) }
            }
            .map { Resource(LoadState.Success, it) }
            .onErrorReturn { Resource(LoadState.Failure(-1, it.message.orEmpty()), null) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(resultSubject::onNext)
        disposables.add(d)
    }

    fun loadMore(offset: Int) = requestLog(offset)

    class Factory(private val bookId: Int, private val batchId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            BatchSubscribeLogViewModel(bookId, batchId, RepositoryProvider.getAccountRepository()) as T
    }
}
