package com.elritix.data.network.request

/**
 * The site messages to mark read or delete.
 */
class DLBatchMessageModel(
    val ids: IntArray
)
