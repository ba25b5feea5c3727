/*
 * Loads the premium list from the bookshelf repository and publishes it as a Resource through a
 * BehaviorSubject, so a screen that subscribes late still gets the latest state. The constructor
 * starts a request for version 0. Each request maps an empty result to Empty, a non-empty one to
 * Success, and any error to an Error state that carries the resolved code and description. All
 * subscriptions sit in one composite, and onCleared clears it, so no state is pushed after the
 * view model is gone.
 */
package app.framework.common.ui.payment.premium

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.framework.common.injection.RepositoryProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn

import io.reactivex.schedulers.Schedulers
import model.PremiumItem

import repository.BookshelfRepository
import repository.UserRepository

import state.Resource
import state.LoadState as ResourceState

import tools.AppUtils

class PremiumViewModel(
        private val repository: UserRepository,
        private val premiumSource: BookshelfRepository
) : ViewModel() {

    /**
     * Holds every list request; clearing it cancels any request still in flight.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val premiumListSubject: io.reactivex.subjects.BehaviorSubject<Resource<List<PremiumItem>>> = io.reactivex.subjects.BehaviorSubject.create()
    private val secondarySubject = io.reactivex.subjects.BehaviorSubject.create<Any>()

    init {
        disposables.clear()
        requestPremiumList(0)
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * 获取 Premium 列表
     */
    fun requestPremiumList(version: Int) {
        // 空列表为 Empty，否则为 Success；出错时转成错误状态
        val mapped = SingleMap(
                premiumSource.fetchPremiumList(version).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                Function<List<PremiumItem>, Resource<List<PremiumItem>>> {
                    if (it.isEmpty()) {
                        Resource(ResourceState.Empty, null)
                    } else {
                        Resource(ResourceState.Success, it)
                    }
                })
        // Because observeOn comes before the mapping, both the mapping and this error function run
        // on the main thread, as does the push into premiumListSubject.
        val recovered = SingleOnErrorReturn(
                mapped,
                Function<Throwable, Resource<List<PremiumItem>>> { error ->
                    val exception = AppUtils.resolveException(error)
                    Resource(ResourceState.Error(exception.code, exception.desc), null)
                },
                null)
        // Errors were already turned into a state above, so subscribe() needs no error handler and
        // a failed fetch still emits a state.
        val disposable =
                SingleDoOnSuccess(recovered, Consumer<Resource<List<PremiumItem>>> { state ->
                    premiumListSubject.onNext(state)
                }).subscribe()
        disposables.add(disposable)
    }

    /**
     * Factory
     */
    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts PremiumViewModel or any supertype of it, such as ViewModel itself; other
            // classes are refused.
            if (!modelClass.isAssignableFrom(PremiumViewModel::class.java)) {
                throw IllegalArgumentException("No such ViewModel.")
            }
            @Suppress("UNCHECKED_CAST")
            return PremiumViewModel(
                    RepositoryProvider.getUserRepository(),
                    RepositoryProvider.getBookshelfRepository()
            ) as T
        }
    }


}
