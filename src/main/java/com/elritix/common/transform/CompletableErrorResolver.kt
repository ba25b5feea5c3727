package com.elritix.common.transform

import io.reactivex.Completable
import io.reactivex.CompletableTransformer

/**
 * Resolve [Completable] transform, converts [Exception]s to [ResolvedErrorException]s.
 */
class CompletableErrorResolver : CompletableTransformer {

  override fun apply(upstream: Completable): Completable = resolveCompletable(upstream)

  /**
   * Resolve [Completable] transform, resume with [ResolvedErrorException] if [Exception]s catch.
   *
   * @return completable
   */
  fun resolveCompletable(
    source: Completable
  ): Completable {
    // Every error is replaced by its resolved form, and normal completion passes through
    // unchanged.
    return source.onErrorResumeNext {
      Completable.error(ExceptionTransform.toResolvedError(it))
    }
  }
}
