package app.framework.common.ui.profile

import androidx.lifecycle.ViewModel

import io.reactivex.internal.functions.Functions

import java.io.File

import model.ProfileAction
import app.bookstore.model.User

import repository.UserRepository

import tools.AppUtils

/**
 * State leaves only through subjects. Methods returning a disposable keep no reference to it, so
 * holding and releasing it is up to the caller.
 */
class ProfileViewModel(
        private val userRepository: UserRepository
) : ViewModel() {

    val onAvatarBound = io.reactivex.subjects.a_2<Any>()
    val updateState = io.reactivex.subjects.a_2<ProfileUpdateState>()
    val logOutSubject = io.reactivex.subjects.a_2<Any>()
    val throwableSubject = io.reactivex.subjects.a_2<Any>()
    val historyUsersSubject = io.reactivex.subjects.a_2<List<User>>()
    val actionSubject = io.reactivex.subjects.a_2<ProfileAction>()
    val userSubject = io.reactivex.subjects.a_2<User>()

    fun loginWithUUID() {
        // Does no work itself; it only emits on throwableSubject.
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

    fun observerUpdateNick(nick: String): io.reactivex.disposables.b_2 {
        // 完成时发送成功状态，出错时发送错误状态并忽略错误
        val completed = io.reactivex.internal.operators.completable.g_2(
                userRepository.updateNickName(nick),
                Functions.d,
                ed.a_2 {
                    // Success is emitted only after the repository completable finishes.
                    updateState.onNext(ProfileUpdateState.Success)
                })
        val reported = io.reactivex.internal.operators.completable.g_2(
                completed,
                ed.g_2<Throwable> { throwable ->
                    val exception = AppUtils.resolveException(throwable)
                    // Nick and avatar failures share updateState, so an Error there may come from
                    // either call.
                    updateState.onNext(ProfileUpdateState.Error(exception.code, exception.desc))
                },
                Functions.c)
        return io.reactivex.internal.operators.completable.f_2(reported).e()
    }

    fun updateUserInfo(): io.reactivex.disposables.b_2 {
        // The fetched user info reaches no subject here. The chain runs it and reports nothing
        // back.
        val userInfo = userRepository.fetchUserInfo()
        return io.reactivex.internal.operators.completable.f_2(
                io.reactivex.internal.operators.completable.e_2(userInfo)
        ).e()
    }

    fun logOut(): io.reactivex.disposables.b_2 {
        // 无论成功或失败都通知退出结果
        val reported = io.reactivex.internal.operators.completable.g_2(
                userRepository.logout(),
                ed.g_2<Throwable> {
                    // The error path and TaggedRunnable kind 0 both emit on logOutSubject.
                    // Observers therefore cannot tell a failed logout from a successful one.
                    logOutSubject.onNext(Any())
                },
                TaggedRunnable(this, 0))
        return io.reactivex.internal.operators.completable.f_2(reported).e()
    }


    fun bindAvatar(file: File): io.reactivex.disposables.b_2 {
        // 完成时通知头像已绑定，出错时发送错误状态并忽略错误
        val completed = io.reactivex.internal.operators.completable.g_2(
                userRepository.uploadAvatar(file),
                Functions.d,
                ed.a_2 {
                    // Fires only on completion. Failures are reported through updateState instead.
                    onAvatarBound.onNext(Any())
                })
        val reported = io.reactivex.internal.operators.completable.g_2(
                completed,
                ed.g_2<Throwable> { throwable ->
                    val exception = AppUtils.resolveException(throwable)
                    updateState.onNext(ProfileUpdateState.Error(exception.code, exception.desc))
                },
                Functions.c)
        return io.reactivex.internal.operators.completable.f_2(reported).e()
    }


}
