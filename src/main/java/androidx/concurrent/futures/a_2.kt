package androidx.concurrent.futures

import com.elritix.common.exception.ResolvedErrorException

/** The error code that a failed request carries. */
object a_2 {

    /** [error]'s server code; -2 (any other failure) when it carries none. [name] names the argument. */
    @JvmStatic
    fun b(error: Throwable, name: String, value: Any?): Int = (error as? ResolvedErrorException)?.code ?: -2
}
