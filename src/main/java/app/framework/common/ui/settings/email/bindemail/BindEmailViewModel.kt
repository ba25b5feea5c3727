package app.framework.common.ui.settings.email.bindemail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bookstore.model.ApiWrapper
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.settings.email.EmailState
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.common.transform.ExceptionTransform
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.AuthRepository

/**
 * The bind-email and forgot-password steps: a code is mailed to the address, checked (for "bind"
 * the address is set on the account, and on the stored user, at the same time), then a password is set with it.
 */
class BindEmailViewModel(private val repository: AuthRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val state = MutableLiveData(EmailState.INPUT_EMAIL)
    val emailState: LiveData<EmailState> = state

    /** The address the code was sent to, and the code once verified. */
    var email = ""
    var code = ""

    val sendCodeResult: PublishSubject<ApiWrapper> = PublishSubject.create()
    val resendResult: PublishSubject<ApiWrapper> = PublishSubject.create()
    val setPwdResult: PublishSubject<Boolean> = PublishSubject.create()
    val errorResult: PublishSubject<ResolvedErrorException> = PublishSubject.create()

    fun updateState(newState: EmailState) {
        state.value = newState
    }

    /** The first send moves nothing by itself; the screen goes to the code step on success. */
    fun sendEmailCode(email: String, type: String) {
        val subject = if (state.value == EmailState.VERIFY_CODE) resendResult else sendCodeResult
        run(repository.sendNoLoginCode(email, type)) { subject.onNext(it) }
    }

    fun verifyEmailCode(email: String, type: String, code: String) {
        // The bound address is the account's from here on, so the stored user takes it at once.
        val check = if (type == "bind") repository.setEmailCode(email, code, type)
            .flatMap { result -> RepositoryProvider.getUserRepository().getUserInfo().map { result }.onErrorReturnItem(result) }
        else repository.checkEmailCodeNoLogin(email, code, type)
        // The answer arrives off the main thread, so the step is posted.
        run(check) { state.postValue(EmailState.SET_PWD) }
    }

    fun setEmailPass(email: String, code: String, pwd: String, type: String) {
        run(repository.changePass(email, code, pwd, type)) { setPwdResult.onNext(it) }
    }

    private fun <T : Any> run(request: Single<T>, onSuccess: (T) -> Unit) {
        disposables.add(
            request.subscribeOn(Schedulers.io()).subscribe({ onSuccess(it) }, { errorResult.onNext(ExceptionTransform.toResolvedError(it)) })
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BindEmailViewModel(RepositoryProvider.getAuthRepository()) as T
        }
    }
}
