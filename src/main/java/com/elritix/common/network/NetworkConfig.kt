package com.elritix.common.network

/**
 * Settings of the app's requests: the backend [baseUrl] and the values sent with every call.
 * The app sets them at start (RepositoryProvider.inject); the clients read them on each request.
 */
object NetworkConfig {
    /** The backend; by default the stand-in server on this machine. */
    @Volatile
    var baseUrl: String = "http://localhost:18080/"

    @Volatile
    var userAgent: String = ""

    @Volatile
    var installId: String = ""

    @Volatile
    var language: String = ""

    @Volatile
    var timeZoneId: String = ""

    @Volatile
    var operatorInfo: String = ""

    @Volatile
    var appVersion: String = ""

    @Volatile
    var channel: String = ""

    @Volatile
    var userId: String = ""
}
