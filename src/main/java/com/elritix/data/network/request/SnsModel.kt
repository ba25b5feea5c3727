package com.elritix.data.network.request

/**
 * The social platform to unlink.
 */
data class SnsModel(
    val platform: String
)
