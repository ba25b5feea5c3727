package com.elritix.common.exception

/**
 * An error in the form the app shows: the server's (or a local) [code] and [message], and the
 * HTTP [status] or local kind it came from.
 */
class ResolvedErrorException(
    val code: Int,
    override val message: String,
    val status: Int = 0,
    cause: Throwable? = null
) : RuntimeException(message, cause)
