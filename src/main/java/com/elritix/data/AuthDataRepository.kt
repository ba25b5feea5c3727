/*
 * Implements AuthRepository on top of a CoreStore, turning each sign-in call into an RxJava chain.
 * The store's network api makes the request, a success callback writes the returned account into
 * the store's database as a user row, SingleErrorResolver is composed on, and a final map yields
 * the new-user flag, a User, or true. The email-code helpers skip local storage and only map the
 * server message to an ApiWrapper on the io scheduler. Logout runs a repository task as a
 * Completable on the io scheduler.
 */
package com.elritix.data

import mapper.RowMappers
import com.elritix.common.transform.SingleErrorResolver
import com.elritix.data.network.model.AuthModel
import com.elritix.data.network.model.AuthUuidModel
import io.reactivex.internal.operators.completable.CompletableSubscribeOn
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import app.bookstore.model.ApiWrapper
import app.bookstore.model.User
import t7.toApiWrapper
import repository.AuthRepository
import za.toUser
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * store is a public val so the saver classes can reach its database through the repository.
 */
class AuthDataRepository(val store: CoreStore) : AuthRepository {

    override fun loginWithFacebook(token: String): SingleMap<AuthModel, Boolean> {
        return store.run {
            // store.run makes network and database resolve against the store. The save sits in
            // doOnSuccess inside the map, so the row is written before the flag is emitted. An
            // exception from saveUserInfo becomes an error rather than a flag.
            SingleMap(
                SingleDoOnSuccess(network.api.getUserSns(mapOf("sns_platform" to "facebook", "access_token" to token))) {
                    database.saveUserInfo(RowMappers.toUserRow(it, 4))
                }
                    .compose(SingleErrorResolver())
            ) { it.user.isNewUser }
        }
    }

    override fun loginWithGoogle(code: String): SingleMap<AuthModel, Boolean> {
        return store.run {
            SingleMap(
                SingleDoOnSuccess(network.api.getUserSns(mapOf("sns_platform" to "google", "code" to code))) {
                    database.saveUserInfo(RowMappers.toUserRow(it, 3))
                }
                    .compose(SingleErrorResolver())
            ) { it.user.isNewUser }
        }
    }

    override fun loginWithLine(
        isRegister: Int,
        accessToken: String
    ): SingleMap<AuthModel, Boolean> {
        return store.run {
            SingleMap(
                SingleDoOnSuccess(
                    network.api.getUserSns(
                        mapOf(
                            "sns_platform" to "line",
                            "access_token" to accessToken,
                            "auto_register" to isRegister.toString()
                        )
                    )
                ) {
                    database.saveUserInfo(RowMappers.toUserRow(it, 2))
                }
                    .compose(SingleErrorResolver())
            ) { it.user.isNewUser }
        }
    }

    /**
     * Unlike the other logins, this one maps the reply to a User through toUser, so callers get
     * the account itself rather than a flag.
     */
    override fun loginWithUUID(
        timeStamp: Long,
        authToken: String
    ): SingleMap<AuthModel, User> {
        return store.run {
            SingleMap(
                SingleDoOnSuccess(network.api.autoRegister(AuthUuidModel("", timeStamp, authToken))) {
                    val row = RowMappers.toUserRow(it, 0)
                    database.saveUserInfo(row)
                    // Held by the store before the login returns, as UuidLoginWorker's USER_LOGIN broadcast is read at once.
                    CoreStoreTokenListener(store)(row)
                }
                    .compose(SingleErrorResolver())
            ) { it.user.toUser() }
        }
    }

    override fun emailCodeLogin(
        email: String,
        code: String
    ): SingleMap<AuthModel, Boolean> {
        return store.run {
            SingleMap(
                SingleDoOnSuccess(network.api.loginWithEmailCode(email, code)) {
                    // The one row object is both saved and handed to CoreStoreTokenListener, so
                    // the database and the store get the same values.
                    val row = RowMappers.toUserRow(it, 6)
                    database.saveUserInfo(row)
                    // Held by the store before the login returns, as the shelf and history pulls that the sign-in queues read it at once.
                    CoreStoreTokenListener(store)(row)
                }
                    .compose(SingleErrorResolver())
            ) { it.user.isNewUser }
        }
    }

    override fun sendNoLoginCode(email: String, type: String): Single<ApiWrapper> {
        // These ApiWrapper calls neither save anything nor compose SingleErrorResolver.
        // subscribeOn moves the request's subscription onto the io scheduler.
        return SingleMap(store.network.api.sendEmail(email, type)) { it.toApiWrapper() }.subscribeOn(Schedulers.io())
    }

    override fun checkEmailCodeNoLogin(
        email: String,
        code: String,
        type: String
    ): Single<ApiWrapper> {
        // Arguments reach checkEmailCode as email, type, code, which is not this method's
        // parameter order.
        return SingleMap(store.network.api.checkEmailCode(email, type, code)) { it.toApiWrapper() }.subscribeOn(Schedulers.io())
    }

    override fun changePass(
        email: String,
        code: String,
        pass: String,
        type: String
    ): SingleMap<AuthModel, Boolean> {
        return store.run {
            SingleMap(
                SingleDoOnSuccess(network.api.setEmailPassword(email, pass, code, type)) {
                    database.saveUserInfo(RowMappers.toUserRow(it, 6))
                }
                    .compose(SingleErrorResolver())
            ) { true }
        }
    }

    override fun checkEmailCodeFromChangeEmail(
        email: String,
        code: String
    ): Single<ApiWrapper> {
        return SingleMap(store.network.api.setEmail(email, code)) { it.toApiWrapper() }.subscribeOn(Schedulers.io())
    }

    override fun setEmailCode(
        email: String,
        code: String,
        type: String
    ): Single<ApiWrapper> {
        return SingleMap(store.network.api.setEmailWithCode(email, code, type)) { it.toApiWrapper() }.subscribeOn(Schedulers.io())
    }

    override fun logout(): io.reactivex.Completable {
        // CompletableFromAction defers the task until subscription and runs it again on every
        // subscribe, each time on the io scheduler.
        return CompletableFromAction(RepositoryTaskRunnable(this, 2))
            .subscribeOn(Schedulers.io())
    }
}
