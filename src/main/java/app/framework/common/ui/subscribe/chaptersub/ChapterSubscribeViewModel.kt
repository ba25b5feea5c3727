package app.framework.common.ui.subscribe.chaptersub

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.FeedItem
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.network.model.CostDetailModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import repository.AccountRepository
import state.LoadState
import state.Resource

/** The chapters of [bookId] the user unlocked, a page (row offset) at a time. */
class ChapterSubscribeViewModel(val bookId: Int, val repository: AccountRepository) : ViewModel() {

    val disposables = CompositeDisposable()

    /** Each request publishes Loading, then one Success or Failure. */
    val resultSubject = BehaviorSubject.create<Resource<List<FeedItem>>>()

    init {
        loadChapters(0)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /** [offset] is 0 for the first page or a refresh, else the number of rows already loaded. */
    fun loadChapters(offset: Int) {
        // A first page drops a next page still on its way, which would land after it.
        if (offset == 0) disposables.clear()
        resultSubject.onNext(Resource(LoadState.Loading, null))
        // The repository's two arguments go out as the book and the row offset.
        val d = repository.listCostBookDetail(bookId, offset)
            .map { list -> toFeedItems(bookId, (list as List<*>).map { it as CostDetailModel }) }
            .map { Resource(LoadState.Success, it) }
            .onErrorReturn { Resource(LoadState.Failure(-1, it.message.orEmpty()), null) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(resultSubject::onNext)
        disposables.add(d)
    }

    /** The first page again (pull to refresh) and the next page, as the shared listeners ask. */
    fun requestList(offset: Int) = loadChapters(offset)

    fun loadMore(offset: Int) = loadChapters(offset)

    class Factory(private val bookId: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ChapterSubscribeViewModel(bookId, RepositoryProvider.getAccountRepository()) as T
    }

    companion object {
        /** A chapter is part of a batch unlock when others of the page came with the same unlock. */
        fun toFeedItems(bookId: Int, list: List<CostDetailModel>): List<FeedItem> {
            val perBatch = list.groupingBy { it.batchId }.eachCount()
            return list.map {
                FeedItem((perBatch[it.batchId] ?: 0) > 1, bookId, it.batchId, it.chapterTitle, it.coin, it.premium, it.createTime)
            }
        }
    }
}
