package com.elritix.common.exception

/** The error code that a failed request carries. */
object ErrorCodes {

    /** [error]'s server code; -2 (any other failure) when it carries none. */
    @JvmStatic
    fun code(error: Throwable): Int = (error as? ResolvedErrorException)?.code ?: -2
}
