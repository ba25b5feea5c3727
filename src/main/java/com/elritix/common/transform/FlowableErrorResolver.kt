package com.elritix.common.transform

import io.reactivex.Flowable

/**
 * Resolve flowable error lambda, resume with [ResolvedErrorException] if [t] catch.
 *
 * @param t throwable
 * @return flowable
 */
val flowableErrorResolver = {
  t: Throwable -> Flowable.error<Any>(ExceptionTransform.toResolvedError(t))
}
