/*
 * Declares sign-in and email-code calls as RxJava types. The UUID login emits the User instead of
 * a Boolean. The email code steps emit the server's ApiWrapper, and sign-out only completes or
 * fails.
 */
package repository

import app.bookstore.model.ApiWrapper
import app.bookstore.model.User
import io.reactivex.Completable
import io.reactivex.Single

/** Sign-in (social, guest, email code), the email code steps and sign-out. Logins emit whether the account is new. */
interface AuthRepository {
    fun loginWithFacebook(token: String): Single<Boolean>

    fun loginWithGoogle(code: String): Single<Boolean>

    fun loginWithLine(isRegister: Int, accessToken: String): Single<Boolean>

    fun loginWithUUID(timeStamp: Long, authToken: String): Single<User>

    fun emailCodeLogin(email: String, code: String): Single<Boolean>

    fun sendNoLoginCode(email: String, type: String): Single<ApiWrapper>

    fun checkEmailCodeNoLogin(email: String, code: String, type: String): Single<ApiWrapper>

    /**
     * Emits a Boolean, unlike the other email code calls, which emit the server's ApiWrapper.
     */
    fun changePass(email: String, code: String, pass: String, type: String): Single<Boolean>

    fun checkEmailCodeFromChangeEmail(email: String, code: String): Single<ApiWrapper>

    fun setEmailCode(email: String, code: String, type: String): Single<ApiWrapper>

    fun logout(): Completable
}
