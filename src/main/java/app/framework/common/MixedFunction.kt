package app.framework.common

import app.bookstore.model.ApiWrapper
import com.elritix.common.transform.ExceptionTransform
import io.reactivex.functions.Function

/**
 * Turns a failed request into the [ApiWrapper] a screen shows: the resolved error's code and
 * message. [tag] names the call site (2: the feedback submit).
 */
class MixedFunction(val tag: Int) : Function<Throwable, ApiWrapper> {

    override fun apply(error: Throwable): ApiWrapper {
        val resolved = ExceptionTransform.toResolvedError(error)
        return ApiWrapper(resolved.code, resolved.message)
    }
}
