package com.elritix.common.network

/**
 * The offset of the server's clock from this device's, in seconds, taken from the `Date` header
 * of the last response (positive when the server is ahead).
 */
class ServerTime {
    @Volatile
    var timeDiff: Long = 0L

    fun update(serverTimeMillis: Long) {
        timeDiff = (serverTimeMillis - System.currentTimeMillis()) / 1000L
    }
}
