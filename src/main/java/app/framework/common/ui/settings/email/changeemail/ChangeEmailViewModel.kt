/*
 * Performs the two requests of an email change on the io scheduler and reports through
 * PublishSubjects. sendCode emits on sendCodeResult, changeEmail on changeResult, and a failure of
 * either becomes a ResolvedErrorException on errorResult. Subjects keep no value, so a result
 * emitted while nothing is subscribed is lost. newEmail is held here so it outlasts the fragment's
 * view.
 */
package app.framework.common.ui.settings.email.changeemail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.common.transform.ExceptionTransform
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.AuthRepository

/** Moves the account to a new address: a code is mailed to it, then the code sets it. */
class ChangeEmailViewModel(private val repository: AuthRepository) : ViewModel() {

    /**
     * Holds every request, so onCleared can stop those still running.
     */
    private val disposables = CompositeDisposable()

    val sendCodeResult: PublishSubject<ApiWrapper> = PublishSubject.create()
    val changeResult: PublishSubject<ApiWrapper> = PublishSubject.create()
    val errorResult: PublishSubject<ResolvedErrorException> = PublishSubject.create()

    /** The new address the code was sent to. */
    var newEmail = ""

    /**
     * Uses the no-login send endpoint with the caller's type; the success value is passed on
     * unchanged.
     */
    fun sendCode(email: String, type: String) {
        disposables.add(
            repository.sendNoLoginCode(email, type)
                .subscribeOn(Schedulers.io())
                .subscribe({ sendCodeResult.onNext(it) }, { errorResult.onNext(ExceptionTransform.toResolvedError(it)) })
        )
    }

    /**
     * The user refresh cannot fail the change: if it errors, the change result is emitted anyway
     * through onErrorReturnItem.
     */
    fun changeEmail(email: String, code: String, type: String) {
        disposables.add(
            repository.setEmailCode(email, code, type)
                // The stored account takes the new address too: the account settings' row shows it.
                .flatMap { result -> RepositoryProvider.getUserRepository().getUserInfo().map { result }.onErrorReturnItem(result) }
                .subscribeOn(Schedulers.io())
                .subscribe({ changeResult.onNext(it) }, { errorResult.onNext(ExceptionTransform.toResolvedError(it)) })
        )
    }

    /**
     * Disposing drops requests in flight, so their results never reach the subjects.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Ignores modelClass and always builds this view model with the app's auth repository.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChangeEmailViewModel(RepositoryProvider.getAuthRepository()) as T
        }
    }
}
