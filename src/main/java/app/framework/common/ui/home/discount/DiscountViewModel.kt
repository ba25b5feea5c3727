/*
 * Loads one channel's discount list page by page with RxJava and passes each result, wrapped in a
 * Resource, to the screen through two subjects: the first page goes to discountListSubject, later
 * pages to moreDiscountListSubject. nextId is the cursor both requests share; each success stores
 * the cursor the server returned, and fetchData uses page to choose which request to run. Building
 * the model already loads the first page. Requests run on the io scheduler and deliver on the main
 * thread, and every subscription is kept in one CompositeDisposable that onCleared disposes.
 */
package app.framework.common.ui.home.discount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.StoreDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import state.LoadState
import state.Resource
import app.bookstore.model.StoreRecommend
import ub.StoreDataRepository2

class DiscountViewModel(
    private val channelId: Int,
    repository: StoreDataRepository
) : ViewModel() {

    private val repository: StoreDataRepository2 = repository
    private val disposables = CompositeDisposable()
    internal var nextId = 0
    /**
     * A BehaviorSubject, so a screen that subscribes after the first page has arrived still gets
     * the latest result.
     */
    val discountListSubject = io.reactivex.subjects.BehaviorSubject.create<Resource<StoreRecommend>>()
    /**
     * A PublishSubject: a later page reaches only the observers already subscribed when it
     * arrives.
     */
    val moreDiscountListSubject = io.reactivex.subjects.PublishSubject.create<Resource<StoreRecommend>>()

    init {
        fetchData()
    }

    override fun onCleared() {
        disposables.dispose()

    }

    fun requestDiscountList() {
        val subscribe = repository.getCommonListData(channelId, nextId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { Resource(state = LoadState.Success, data = it) }
            .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
            .doOnSuccess {
                // A failed first page carries no data, so the cursor falls back to 0 and the next
                // request starts from the beginning.
                nextId = it.data?.nextId ?: 0
                discountListSubject.onNext(it)
            }
            .subscribe()
        disposables.add(subscribe)
    }

    /** The pages loaded so far; 0 makes [fetchData] start again from the first page. */
    var page = 0

    fun fetchData() {
        if (page == 0) {
            // A next page still on its way belongs to the list before: it is dropped.
            disposables.clear()
            nextId = 0
            requestDiscountList()
        } else {
            requestMoreDiscountList()
        }
        page++
    }

    fun requestMoreDiscountList() {
        disposables.add(
            repository.getCommonListData(channelId, nextId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(RequestMoreDiscountListSubscribe1)
                .onErrorReturn { Resource(LoadState.Failure(-1, it.message), null) }
                .subscribe(RequestMoreDiscountListSubscribe3(this))
        )
    }

    class ViewModelFactory(private val channelId: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(DiscountViewModel::class.java)) {
                val repository: StoreDataRepository = RepositoryProvider.getStoreRepository()
                @Suppress("UNCHECKED_CAST")
                return DiscountViewModel(channelId, repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
