/*
 * Runs the reset-password requests on the io scheduler through the shared run helper. Each
 * request's success emits on its own PublishSubject, and any failure goes to errorSubject as a
 * ResolvedErrorException. The signed-in user is streamed into userSubject from construction.
 * emailState is a MutableLiveData that starts at INPUT_EMAIL; no method here changes it, so the
 * screen sets the step itself.
 */
package app.framework.common.ui.settings.email.resetpwd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.bookstore.model.User
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.settings.email.EmailState
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.common.transform.ExceptionTransform
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.AuthRepository
import repository.UserRepository

/**
 * Reset the password of the signed-in user through the linked email: a code is mailed, checked,
 * then sets the new password.
 */
class ResetPwdViewModel(
    private val repository: AuthRepository,
    userRepository: UserRepository,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val emailState = MutableLiveData(EmailState.INPUT_EMAIL)

    /**
     * A BehaviorSubject keeps the latest user, so a subscriber arriving after the first emission
     * still gets it.
     */
    val userSubject: BehaviorSubject<User> = BehaviorSubject.create()
    val sendCodeSubject: PublishSubject<ApiWrapper> = PublishSubject.create()
    val verifySubject: PublishSubject<ApiWrapper> = PublishSubject.create()
    val setPwdSubject: PublishSubject<Boolean> = PublishSubject.create()
    val errorSubject: PublishSubject<ResolvedErrorException> = PublishSubject.create()

    init {
        // Subscribed at construction; an error from rxUser is dropped, leaving userSubject without
        // a value if none came before.
        disposables.add(userRepository.rxUser().subscribe({ userSubject.onNext(it) }, {}))
    }

    fun sendCode(email: String, codeType: String) = run(repository.sendNoLoginCode(email, codeType), sendCodeSubject)

    /**
     * Both verify methods report on verifySubject, so its subscriber handles either answer the
     * same way.
     */
    fun verifyEmailCode(email: String, type: String, code: String) =
        run(repository.checkEmailCodeNoLogin(email, code, type), verifySubject)

    /**
     * Uses the change-email check endpoint, which takes no type.
     */
    fun verifyEmailCodeFromChangEmail(email: String, code: String) =
        run(repository.checkEmailCodeFromChangeEmail(email, code), verifySubject)

    fun setEmailPass(email: String, code: String, pwd: String, type: String) =
        run(repository.changePass(email, code, pwd, type), setPwdSubject)

    /**
     * Each request is added to disposables, so onCleared cancels any still running.
     */
    private fun <T : Any> run(request: Single<T>, result: PublishSubject<T>) {
        disposables.add(
            request.subscribeOn(Schedulers.io()).subscribe({ result.onNext(it) }, { errorSubject.onNext(ExceptionTransform.toResolvedError(it)) })
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Ignores modelClass and always builds this view model with the app's auth and user
     * repositories.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ResetPwdViewModel(RepositoryProvider.getAuthRepository(), RepositoryProvider.getUserRepository()) as T
        }
    }
}
