package com.elritix.common.transform

import io.reactivex.Observable

/**
 * Resolve Observable error lambda, resume with [ResolvedErrorException] if [t] catch.
 *
 * @param t throwable
 * @return Observable
 */
val observableErrorResolver = {
  t: Throwable -> Observable.error<Any>(ExceptionTransform.toResolvedError(t))
}
