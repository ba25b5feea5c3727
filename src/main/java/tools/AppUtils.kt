package tools

import com.elritix.common.transform.ExceptionTransform

/** Turns what a request threw into the code and description the screens show. */
object AppUtils {

    class ResolvedError(val code: Int, val desc: String)

    fun resolveException(error: Throwable): ResolvedError {
        val resolved = ExceptionTransform.toResolvedError(error)
        return ResolvedError(resolved.code, resolved.message)
    }
}
