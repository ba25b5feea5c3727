/*
 * Loads pages of payment records on a background thread and publishes Loading, then Success or
 * Failure, through one BehaviorSubject that the screen observes. The first page is requested at
 * construction. Each request runs under a shared CompositeDisposable, which onCleared disposes.
 */
package app.framework.common.ui.payment.log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.AccountDataRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import model.PaymentRecord
import repository.AccountRepository
import state.LoadState
import state.Resource

class PaymentLogViewModel(
    repository: AccountDataRepository
) : ViewModel() {

    /**
     * Held under the AccountRepository type; listPurchaseDetail is called through it.
     */
    val repository: AccountRepository = repository

    private val disposables = CompositeDisposable()

    /**
     * Keeps the latest Resource, so a subscriber that attaches after a result still receives it.
     */
    val paymentListSubject =
        BehaviorSubject.create<Resource<List<PaymentRecord>>>()

    init {
        requestPaymentList(0)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun requestPaymentList(offset: Int) {
        // Read from its start (a pull), the list drops a next page still on its way.
        if (offset == 0) disposables.clear()
        // Sent synchronously before the request starts, so observers always see Loading first.
        paymentListSubject.onNext(Resource(LoadState.Loading, null))
        // The request runs on the io scheduler and its result arrives on the main thread. Errors
        // become a Failure with code 0 and the throwable's message, or empty text when there is
        // none, so the subject never receives a terminal error.
        val d = repository.listPurchaseDetail(offset)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .map { Resource(LoadState.Success, it) }
            .onErrorReturn { Resource(LoadState.Failure(0, it.message.orEmpty()), null) }
            .doOnSuccess(paymentListSubject::onNext)
            .subscribe()
        disposables.add(d)
    }

    class Factory : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PaymentLogViewModel::class.java)) {
                return PaymentLogViewModel(
                    RepositoryProvider.getAccountRepository()
                ) as T
            }
            // Any other class requested from this factory is rejected.
            throw IllegalArgumentException("No such ViewModel.")
        }
    }
}
