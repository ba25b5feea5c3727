/*
 * Maps any throwable to a ResolvedErrorException: HTTP errors have their body parsed into a server
 * code and message, while I/O failures, JSON data errors and other failures get fixed negative
 * codes, and already-resolved exceptions pass through unchanged. Server codes 5003 to 5999 are
 * also published on errorSubject, which registerExpiredCallback turns into a throttled callback on
 * the io scheduler.
 */
package com.elritix.common.transform

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.elritix.common.exception.ErrorModelJsonAdapter
import com.elritix.common.exception.ResolvedErrorException
import com.elritix.common.network.model.MessageModel
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.bookstore.model.ApiWrapper
import retrofit2.HttpException
import t7.toApiWrapper

/**
 * Transform all [Exception]s to [ResolvedErrorException]s.
 */
object ExceptionTransform {

  private val serializer: Moshi by lazy {
    Moshi.Builder()
      .build()
  }

  val errorSubject = PublishSubject.create<MessageModel>()

  fun toResolvedError(e: Throwable): ResolvedErrorException {
    // The stack trace is printed for every input, including already-resolved exceptions.
    e.printStackTrace()
    return when (e) {
      is HttpException -> {
        // Any exception while reading or parsing the body is swallowed, so the code falls through
        // to the default result below.
        try {
          val response = e.response()
          if (response != null) {
            val status = response.raw().code
            // A missing error body becomes an empty string before parsing.
            val body = response.errorBody()?.string() ?: ""
            ErrorModelJsonAdapter(serializer).fromJson(body)?.let { model ->
              if (model.code in 5003..5999) {
                errorSubject.onNext(MessageModel(model.code, model.message))
              }
              // This non-local return leaves toResolvedError directly and skips the default below.
              return ResolvedErrorException(
                model.code, model.message, status
              )
            }
          }
        } catch (ignored: Exception) {
        }
        // Reached when there is no response, the parse yields null, or parsing throws; no HTTP
        // status is passed here.
        ResolvedErrorException(DEFAULT_UNKNOWN_SYSTEM, DEFAULT_UNKNOWN_SYSTEM_MESSAGE)
      }
      is IOException -> {
        ResolvedErrorException(CODE_NETWORK_CONNECT, DEFAULT_NETWORK_CONNECT_MESSAGE, -1)
      }
      is JsonDataException -> {
        ResolvedErrorException(-4, e.message ?: "UNKNOWN ERROR", -4, cause = e)
      }
      is ResolvedErrorException -> {
        e
      }
      else -> {
        ResolvedErrorException(DEFAULT_UNKNOWN_SYSTEM, e.message ?: "UNKNOWN ERROR", -2)
      }
    }
  }

  fun registerExpiredCallback(action: (t: ApiWrapper) -> Unit): Disposable {
    // Only the first error in any five-second window reaches the action, and later ones in that
    // window are dropped; disposing the result stops the callbacks.
    return errorSubject.hide().throttleFirst(5, TimeUnit.SECONDS)
      // The session ends off the main thread, whichever thread read the error.
      .observeOn(Schedulers.io())
      .doOnNext { action(it.toApiWrapper()) }
      .subscribe()
  }

  /**
   * Default code for unknown errors.
   */
  private const val DEFAULT_UNKNOWN_SYSTEM = -2

  /**
   * Default message for unknown errors.
   */
  private const val DEFAULT_UNKNOWN_SYSTEM_MESSAGE = "UNKNOWN SYSTEM ERROR"

  /**
   * Default code for network connection errors.
   */
  private const val CODE_NETWORK_CONNECT = -1

  /**
   * Default message for network connection errors.
   */
  private const val DEFAULT_NETWORK_CONNECT_MESSAGE = "SERVER CONNECTION FAILED"
}
