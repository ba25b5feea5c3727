/*
 * Keeps the wallet screen's user and history streams alive as replayable state. rxUser pushes each
 * user into balanceSubject, and listUserHistory pushes each list into historySubject, so late
 * subscribers get the latest value at once. Balance requests are sent to balanceRequests,
 * throttled, and mapped to completables by BalanceActionMapper. All subscriptions share one
 * CompositeDisposable, which onCleared disposes.
 */
package app.framework.common.ui.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.framework.common.injection.RepositoryProvider

import com.elritix.data.UserDataRepository

import domain.UserRepository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import app.bookstore.model.User

class WalletViewModel(
    userRepository: UserDataRepository
) : ViewModel() {

    val repository: UserRepository = userRepository

    val disposables = CompositeDisposable()

    val balanceSubject = BehaviorSubject.create<User>()

    val balanceRequests = PublishSubject.create<Int>()

    val historySubject = BehaviorSubject.create<List<User>>()

    init {
        disposables.add(
            userRepository.rxUser()
                .doOnNext { balanceSubject.onNext(it) }
                .subscribe({ }, { })
        )

        // Repeated balance requests within 300 ms trigger a single refresh.
        disposables.add(
            balanceRequests
                .filter { balanceSubject.hasValue() }
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .flatMapCompletable(BalanceActionMapper(this))
                .subscribe()
        )

        disposables.add(
            userRepository.listUserHistory()
                .doOnNext { historySubject.onNext(it) }
                .subscribe()
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    class WalletViewModelFactory: ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also accepts supertypes such as ViewModel itself. Every other class
            // ends in the exception.
            if (modelClass.isAssignableFrom(WalletViewModel::class.java)) {
                return WalletViewModel(
                    RepositoryProvider.getUserRepository()
                ) as T
            }
            throw IllegalArgumentException("No such ViewModel.")
        }

    }
}
