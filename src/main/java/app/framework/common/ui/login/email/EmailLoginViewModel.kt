package app.framework.common.ui.login.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.framework.common.injection.RepositoryProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.AuthRepository

/**
 * Email login in two steps: a code is mailed to the address, then the address and that code sign
 * the user in. Results and errors leave through the subjects.
 */
class EmailLoginViewModel(private val repository: AuthRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    val codeSentSubject: PublishSubject<ApiWrapper> = PublishSubject.create()

    val errorSubject: PublishSubject<ApiWrapper> = PublishSubject.create()

    val loginSubject: PublishSubject<Boolean> = PublishSubject.create()

    fun submitEmail(email: String) = sendLoginEmailCode(email)

    /** Sends the code again from the verify screen. */
    fun sendVerifyCode(email: String) = sendLoginEmailCode(email)

    private fun sendLoginEmailCode(email: String) {
        disposables.add(
            repository.sendNoLoginCode(email, SEND_TYPE_LOGIN).subscribe(
                SendLoginEmailCodeSuccessHandler(this),
                SendLoginEmailCodeErrorHandler(this)
            )
        )
    }

    /** Emits the server's "new user" flag on [loginSubject] once the account is saved. */
    fun emailCodeLogin(email: String, code: String) {
        disposables.add(
            repository.emailCodeLogin(email, code).subscribeOn(Schedulers.io()).subscribe(
                EmailCodeLoginSuccessHandler(this),
                EmailCodeLoginErrorHandler(this)
            )
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmailLoginViewModel(RepositoryProvider.getAuthRepository()) as T
        }
    }

    companion object {
        private const val SEND_TYPE_LOGIN = "login"
    }
}
