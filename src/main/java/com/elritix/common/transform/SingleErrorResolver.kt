package com.elritix.common.transform

import io.reactivex.Single
import io.reactivex.SingleTransformer

/**
 * Resolve [Single] transform, converts [Exception]s to [ResolvedErrorException]s.
 */
class SingleErrorResolver<R> : SingleTransformer<R, R> {

  /**
   * Resolve [Single] transform, resume with [ResolvedErrorException] if [Exception]s catch.
   *
   * @return single
   */
  override fun apply(
    source: Single<R>
  ): Single<R> {
    // Every error is replaced by its resolved form, and a success value passes through unchanged.
    return source.onErrorResumeNext {
      Single.error<R>(ExceptionTransform.toResolvedError(it))
    }
  }
}
