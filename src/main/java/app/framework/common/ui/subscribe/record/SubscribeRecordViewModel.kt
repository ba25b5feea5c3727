/*
 * Loads pages of unlock records from the account repository on an io thread and publishes each
 * step into resultSubject as a Resource: first Loading, then Success with the page or Failure.
 * Running requests are held in disposables, which are dropped by both a fresh read from offset 0
 * and onCleared. Construction starts the first page at once.
 */
package app.framework.common.ui.subscribe.record

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.AccountDataRepository
import domain.AccountRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.bookstore.model.SubscribeRecord
import io.reactivex.schedulers.Schedulers
import state.LoadState
import state.Resource

class SubscribeRecordViewModel(dataRepository: AccountDataRepository) : ViewModel() {

    private val repository: AccountRepository = dataRepository

    override fun onCleared() {
        disposables.clear()
    }

    val disposables = CompositeDisposable()

    /**
     * Keeps the last Resource, so a view that subscribes late still receives the latest state.
     */
    val resultSubject = io.reactivex.subjects.BehaviorSubject.create<Resource<List<SubscribeRecord>>>()

    init {
        requestCostBook(0)
    }

    fun requestCostBook(index: Int) {
        // Read from its start (a pull), the list drops a next page still on its way.
        if (index == 0) disposables.clear()
        // Loading is published synchronously, before the request is even subscribed.
        resultSubject.onNext(Resource(LoadState.Loading, null))
        val disposable = repository.listCostBooks(index)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map {
                Resource(LoadState.Success, it)
            }
            .onErrorReturn {
                Resource<List<SubscribeRecord>>(LoadState.Failure(-1, it.message ?: ""), null)
            }
            .doOnSuccess {
                resultSubject.onNext(it)
            }
            .subscribe()
        disposables.add(disposable)
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this view model class can be created. Any other class requested throws
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(SubscribeRecordViewModel::class.java)) {
                return SubscribeRecordViewModel(RepositoryProvider.getAccountRepository()) as T
            }
            throw IllegalArgumentException("No such ViewModel.")
        }
    }
}
