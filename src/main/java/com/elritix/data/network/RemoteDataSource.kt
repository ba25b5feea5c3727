package com.elritix.data.network

import com.elritix.common.network.NetworkClientBuilder

/**
 * The session's side of the backend: the [api] built by [client], and the token it sends.
 */
class RemoteDataSource(val client: NetworkClientBuilder) {

    val api: ApiService = client.create(ApiService::class.java)

    fun setToken(token: String) {
        client.token = token
    }
}
