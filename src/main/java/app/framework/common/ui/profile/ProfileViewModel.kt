/*
 * Holds the profile screen's state in RxJava subjects that the screen observes, and runs the
 * profile's repository calls: setting a nickname, refreshing user info, logging out and uploading
 * an avatar. Each call returns its own Disposable for the caller to keep and ends in
 * CompletableOnErrorComplete, so errors never reach the subscriber; the nickname, avatar and
 * logout calls report them through a subject first. No observeOn is applied, so subjects may emit
 * off the main thread. Behavior subjects replay their last value to new subscribers; publish
 * subjects do not.
 */
package app.framework.common.ui.profile

import androidx.lifecycle.ViewModel

import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers

import java.io.File

import model.ProfileAction
import app.bookstore.model.User

import repository.UserRepository

import com.elritix.common.transform.ExceptionTransform

class ProfileViewModel(
        private val userRepository: UserRepository
) : ViewModel() {

    // Results told once: a screen made anew (the phone turned) is not told them again.
    val onAvatarBound = PublishSubject.create<Any>()
    val updateState = PublishSubject.create<ProfileUpdateState>()
    /**
     * Fires when logout ends, whether it succeeded or failed; as a BehaviorSubject it replays that
     * signal to a screen that subscribes later.
     */
    val logOutSubject = BehaviorSubject.create<Any>()
    val throwableSubject = BehaviorSubject.create<Any>()
    val historyUsersSubject = BehaviorSubject.create<List<User>>()
    val actionSubject = BehaviorSubject.create<ProfileAction>()
    val userSubject = BehaviorSubject.create<User>()

    /** Names typed in the toolbar's edit mode; the screen saves each one. */
    val nicknameSubject: PublishSubject<String> = PublishSubject.create()

    /** The picked image, kept for showing once the upload finished. */
    val avatarFile: BehaviorSubject<File> = BehaviorSubject.create()

    fun loginWithUUID() {
        // Only pushes a signal into throwableSubject; no repository call is made.
        throwableSubject.onNext(Any())
    }

    fun observerHistoryUser(history: List<User>) {
        historyUsersSubject.onNext(history)
    }

    fun requestAction(action: ProfileAction) {
        actionSubject.onNext(action)
    }

    fun requestUser(user: User) {
        userSubject.onNext(user)
    }

    fun observerUpdateNick(nick: String): Disposable {
        // 完成时发送成功状态，出错时发送错误状态并忽略错误
        val completed = userRepository.setNickname(nick).subscribeOn(Schedulers.io()).doOnComplete(
                Action {
                    updateState.onNext(ProfileUpdateState.Success)
                })
        val reported = completed.doOnError(
                Consumer<Throwable> { throwable ->
                    val exception = ExceptionTransform.toResolvedError(throwable)
                    updateState.onNext(ProfileUpdateState.Error(exception.code, exception.message))
                },
                )
        // alwaysTrue turns every error into completion, so the returned Disposable never sees an
        // error; failures show only through updateState.
        return CompletableOnErrorComplete(reported, Functions.alwaysTrue()).subscribe()
    }

    fun updateUserInfo(): Disposable {
        // The fetched value is discarded and any error ignored, so callers learn nothing of the
        // outcome from this method.
        val userInfo = userRepository.getUserInfo().subscribeOn(Schedulers.io())
        return CompletableOnErrorComplete(
                CompletableFromSingle(userInfo), Functions.alwaysTrue()
        ).subscribe()
    }

    fun logOut(): Disposable {
        // 无论成功或失败都通知退出结果
        val reported = RepositoryProvider.getAuthRepository().logout().doOnError(
                Consumer<Throwable> {
                    logOutSubject.onNext(Any())
                }).doOnComplete(
                TaggedRunnable(this, 0))
        return CompletableOnErrorComplete(reported, Functions.alwaysTrue()).subscribe()
    }


    fun bindAvatar(file: File): Disposable {
        // 完成时通知头像已绑定，出错时发送错误状态并忽略错误
        val completed = userRepository.uploadAvatar(file).subscribeOn(Schedulers.io()).doOnComplete(
                Action {
                    onAvatarBound.onNext(Any())
                })
        val reported = completed.doOnError(
                Consumer<Throwable> { throwable ->
                    val exception = ExceptionTransform.toResolvedError(throwable)
                    // Upload errors share updateState with nickname errors, so an observer cannot
                    // tell from the state alone which request failed.
                    updateState.onNext(ProfileUpdateState.Error(exception.code, exception.message))
                },
                )
        return CompletableOnErrorComplete(reported, Functions.alwaysTrue()).subscribe()
    }


    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Creates the view model with the user repository from RepositoryProvider; modelClass
            // is not checked.
            return ProfileViewModel(RepositoryProvider.getUserRepository()) as T
        }
    }
}
