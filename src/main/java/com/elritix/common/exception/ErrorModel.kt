package com.elritix.common.exception

/**
 * The body of a failed response: `{"code": ..., "message": ...}`.
 */
data class ErrorModel(
    val code: Int = 0,
    val message: String = ""
)
