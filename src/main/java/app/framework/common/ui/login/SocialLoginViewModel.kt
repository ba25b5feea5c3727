/*
 * Runs social sign-ins against the auth repository and publishes their outcomes through subjects
 * that the screen observes. Each login builds a Single that is subscribed on the io scheduler. The
 * Single maps the returned flag to a successful Resource tagged with the provider name, replaces
 * errors through BookDetailCallbacks2(7) and pushes the result to loginResults. Email login status
 * and errors arrive from EmailLoginDisposable1 and EmailLoginDisposable2. Every subscription goes
 * into one CompositeDisposable, which onCleared clears.
 */
package app.framework.common.ui.login

import androidx.lifecycle.ViewModel
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.bookdetail.BookDetailCallbacks2
import io.reactivex.internal.functions.Functions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.internal.operators.flowable.FlowableDoOnEach
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import app.bookstore.model.ApiWrapper
import app.bookstore.model.User
import repository.AuthRepository
import repository.UserRepository
import state.LoadState
import state.Resource

class SocialLoginViewModel : ViewModel() {
    /**
     * Holds every subscription the model starts, so clearing it stops pending logins and the
     * history mirror together.
     */
    val disposables = CompositeDisposable()

    val repository: AuthRepository by lazy {
        RepositoryProvider.getAuthRepository()
    }

    /**
     * A PublishSubject, so results emitted before the screen subscribes are lost.
     */
    val loginResults: PublishSubject<Resource<Pair<Boolean, String>>> = PublishSubject.create()

    /**
     * Replays the latest history list to each new subscriber.
     */
    val historyUsers: BehaviorSubject<List<User>> = BehaviorSubject.create()

    val loginErrors: PublishSubject<ApiWrapper> = PublishSubject.create()

    /**
     * Replays the last email login status to late subscribers.
     */
    val emailLoginStatus: BehaviorSubject<Boolean> = BehaviorSubject.create()

    init {
        // Local lazy delegate that is first read by the subscription below, so it resolves during
        // construction.
        val userRepository: UserRepository by lazy {
            RepositoryProvider.getUserRepository()
        }

        // Mirrors the stored login history into [historyUsers].
        disposables.add(
            FlowableDoOnEach(
                userRepository.listUserHistory(),
                { historyUsers.onNext(it) },
                Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION,
            ).subscribe(),
        )
    }

    override fun onCleared() {
        // clear disposes the subscriptions but leaves the container usable.
        disposables.clear()
    }

    /**
     * The returned flag is paired with "facebook", so true becomes Resource(Success, true to
     * "facebook").
     */
    fun doFacebookLogin(accessToken: String) {

        // Errors are turned into a result instead of ending the stream.
        SingleDoOnSuccess<Resource<Pair<Boolean, String>>>(
            SingleOnErrorReturn(
                SingleMap(repository.loginWithFacebook(accessToken).subscribeOn(Schedulers.io())) { Resource(LoadState.Success, Pair(it, "facebook")) },
                BookDetailCallbacks2(7) as Function<Throwable, Resource<Pair<Boolean, String>>>,
                null,
            ),
        ) { loginResults.onNext(it) }.subscribe().let {
            disposables.add(it)
        }
    }

    /** The Google server auth code is exchanged for an account; the result is tagged "google". */
    fun doGoogleLogin(code: String) {
        // The Google chain matches the Facebook chain, but DoGoogleLoginDisposable1 and
        // DoGoogleLoginDisposable3 take the place of the lambdas.
        disposables.add(
            SingleDoOnSuccess<Resource<Pair<Boolean, String>>>(
                SingleOnErrorReturn(SingleMap(repository.loginWithGoogle(code).subscribeOn(Schedulers.io()), DoGoogleLoginDisposable1), BookDetailCallbacks2(7) as Function<Throwable, Resource<Pair<Boolean, String>>>, null),
                DoGoogleLoginDisposable3(this),
            ).subscribe()
        )
    }

    /** A LINE access token signs in, registering the account when it is new. */
    fun doLineLogin(accessToken: String) {
        // The LINE chain matches the Google chain, with the pair tagged "line" by
        // DoLineLoginDisposable1.
        disposables.add(
            SingleDoOnSuccess<Resource<Pair<Boolean, String>>>(
                SingleOnErrorReturn(SingleMap(repository.loginWithLine(1, accessToken).subscribeOn(Schedulers.io()), DoLineLoginDisposable1), BookDetailCallbacks2(7) as Function<Throwable, Resource<Pair<Boolean, String>>>, null),
                DoLineLoginDisposable3(this),
            ).subscribe()
        )
    }
}
