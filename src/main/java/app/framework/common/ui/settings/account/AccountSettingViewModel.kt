/*
 * Holds the account-binding screen's state as RxJava streams that the screen subscribes to. On
 * creation it loads the bound account list and the user once, then exposes bind and unbind
 * requests whose results are pushed as Resource values with Loading, Success or Failure states.
 * Every subscription goes into one CompositeDisposable that is cleared when the view model is
 * cleared. Errors are turned into Failure values on a subject and then swallowed, so no subscribe
 * call here has an unhandled error path.
 */
package app.framework.common.ui.settings.account

import com.elritix.common.transform.ExceptionTransform
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.UserDataRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import state.LoadState
import state.Resource
import app.bookstore.model.BindAccount
import app.bookstore.model.User
import app.framework.common.ui.profile.TaggedRunnable
import repository.UserRepository

class AccountSettingViewModel(
    userDataRepository: UserDataRepository
) : ViewModel() {

    /**
     * The same repository object viewed as UserRepository; the bind, fetch and unbind calls go
     * through this field, while the startup loads in `init` use the constructor parameter.
     */
    val userRepository: UserRepository = userDataRepository

    val disposables = CompositeDisposable()

    /**
     * PublishSubjects give subscribers only values emitted after they subscribe, so the screen
     * must subscribe before a request finishes; the user subject is a BehaviorSubject and replays
     * the latest user to late subscribers.
     */
    val bindAccountsSubject = PublishSubject.create<Resource<List<BindAccount>>>()
    val unbindResultSubject = PublishSubject.create<Resource<String>>()
    val bindAccountsListSubject = PublishSubject.create<List<BindAccount>>()
    val userInfoSubject = BehaviorSubject.create<User>()

    /**
     * Set by fetchBindAccounts(false): the refreshed list on success, or null when the refresh
     * failed.
     */
    var bindAccounts: List<BindAccount>? = emptyList()

    init {
        disposables.add(
            userDataRepository.bindAccount().subscribeOn(Schedulers.io())
                .doOnSuccess { bindAccountsListSubject.onNext(it.accounts) }
                // Failed, the rows keep their switches off; the error ends here rather than unhandled.
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        )
        // Both handlers are empty, so each user update only reaches userInfoSubject and any stream
        // error is dropped.
        disposables.add(
            userDataRepository.rxUser().subscribeOn(Schedulers.io())
                .doOnNext { userInfoSubject.onNext(it) }
                .subscribe({ }, { })
        )
    }

    override fun onCleared() {
        // Disposes all pending requests; the subjects are not completed, so subscribers just stop
        // receiving values.
        disposables.clear()
    }

    fun bindAccount(platform: String, token: String) {
        // Loading is published synchronously before the request starts, so subscribers see Loading
        // ahead of any result.
        bindAccountsSubject.onNext(Resource(LoadState.Loading, null))
        disposables.add(
            userRepository.bindSnsAccount(token, platform).subscribeOn(Schedulers.io())
                .doOnError {
                    // The error is resolved twice, once for the code and once for the message.
                    bindAccountsSubject.onNext(
                        Resource(LoadState.Failure(ExceptionTransform.toResolvedError(it).code, ExceptionTransform.toResolvedError(it).message), null)
                    )
                }
                .doOnComplete { fetchBindAccounts(true) }
                // As in TopFansViewModel, onErrorComplete stops the error that doOnError has
                // published from reaching this subscribe() call unhandled.
                .onErrorComplete()
                .subscribe()
        )
    }

    /**
     * `bind` selects the output: true publishes the Resource on bindAccountsSubject; false stores
     * the list in bindAccounts and publishes Success with an empty string on unbindResultSubject.
     */
    fun fetchBindAccounts(bind: Boolean) {
        disposables.add(
            userRepository.bindAccount().subscribeOn(Schedulers.io())
                .map<Resource<List<BindAccount>>> { Resource(LoadState.Success, it.accounts) }
                .onErrorReturn {
                    Resource(LoadState.Failure(ExceptionTransform.toResolvedError(it).code, ExceptionTransform.toResolvedError(it).message), null)
                }
                .doOnSuccess {
                    if (bind) {
                        bindAccountsSubject.onNext(it)
                    } else {
                        bindAccounts = it.data
                        unbindResultSubject.onNext(Resource(LoadState.Success, ""))
                    }
                }
                .subscribe()
        )
    }

    /** Unlinks a platform; the refreshed list then lands in [bindAccounts]. */
    fun unbindAccount(platform: String) {
        disposables.add(
            userRepository.cancelSns(platform).subscribeOn(Schedulers.io())
                .doOnError(UnbindPlatformErrorHandler(this))
                .doOnComplete(TaggedRunnable(this, 1))
                .onErrorComplete()
                .subscribe()
        )
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only AccountSettingViewModel or a supertype of it is accepted, and each call builds
            // a new instance from the shared user repository.
            if (modelClass.isAssignableFrom(AccountSettingViewModel::class.java)) {
                return AccountSettingViewModel(RepositoryProvider.getUserRepository()) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
