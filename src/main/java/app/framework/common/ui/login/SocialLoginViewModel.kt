package app.framework.common.ui.login

import androidx.lifecycle.ViewModel
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.BookDetailCallbacks
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.e_2
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn
import io.reactivex.subjects.PublishSubject
import app.bookstore.model.ApiWrapper
import app.bookstore.model.User
import repository.AuthRepository
import repository.UserRepository
import state.LoadState
import state.Resource

/**
 * Exposes login outcomes as streams; the Pair's string names the provider, for example "facebook".
 */
class SocialLoginViewModel : ViewModel() {
    val disposables = io.reactivex.disposables.a_2()

    val repository: AuthRepository by lazy {
        RepositoryProvider.getAuthRepository()
    }

    /**
     * PublishSubject keeps no value, so observers only see results emitted after they subscribe.
     */
    val loginResults: PublishSubject<Resource<Pair<Boolean, String>>> = PublishSubject.create()

    val historyUsers: io.reactivex.subjects.a_2<List<User>> = io.reactivex.subjects.a_2()

    val loginErrors: PublishSubject<ApiWrapper> = PublishSubject.create()

    val emailLoginStatus: io.reactivex.subjects.a_2<Boolean> = io.reactivex.subjects.a_2()

    init {
        // This lazy is read inside init, so it is initialised at once.
        val userRepository: UserRepository by lazy {
            RepositoryProvider.getUserRepository()
        }

        // Mirrors the stored login history into [historyUsers].
        disposables.b(
            e_2(
                userRepository.observeHistoryUsers(),
                { historyUsers.onNext(it) },
                Functions.d,
            ).subscribe(),
        )
    }

    override fun onCleared() {
        disposables.e()
    }

    /**
     * A null token is passed unchanged to the repository; the Boolean it returns is paired with
     * "facebook".
     */
    fun doFacebookLogin(accessToken: String?) {

        // Errors are turned into a result instead of ending the stream.
        io.reactivex.internal.operators.single.e_2(
            SingleOnErrorReturn(
                SingleMap(repository.loginWithFacebook(accessToken)) { Resource(LoadState.Success, Pair(it, "facebook")) },
                BookDetailCallbacks(7),
                null,
            ),
        ) { loginResults.onNext(it) }.subscribe().let {
            disposables.b(it)
        }
    }
}
