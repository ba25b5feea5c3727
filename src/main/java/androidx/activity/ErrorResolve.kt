package androidx.activity

import com.elritix.common.transform.SingleErrorResolver
import io.reactivex.Single

/** The request's errors, resolved into ResolvedErrorException. */
fun <T> Single<T>.resolveError(): Single<T> = compose(SingleErrorResolver())
