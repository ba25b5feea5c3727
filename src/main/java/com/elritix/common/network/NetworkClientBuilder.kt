package com.elritix.common.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Retrofit services of the app against [NetworkConfig.baseUrl]. Every request carries
 * the [NetworkConfig] values and the session [token]; every response updates [serverTime].
 */
class NetworkClientBuilder {

    @Volatile
    var token: String = ""

    val serverTime = ServerTime()

    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private val headers = Interceptor { chain ->
        // The setting is read on every call, so a base URL set after the services were built
        // still applies.
        val base = NetworkConfig.baseUrl.toHttpUrl()
        val url = chain.request().url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        val request = chain.request().newBuilder()
            .url(url)
            .header("User-Agent", NetworkConfig.userAgent)
            .header("X-Install-Id", NetworkConfig.installId)
            .header("X-Language", NetworkConfig.language)
            .header("X-Time-Zone", NetworkConfig.timeZoneId)
            .header("X-Operator-Info", NetworkConfig.operatorInfo)
            .header("X-App-Version", NetworkConfig.appVersion)
            .header("X-Channel", NetworkConfig.channel)
            .header("X-User-Id", NetworkConfig.userId)
        if (token.isNotEmpty()) {
            request.header("Authorization", "Bearer $token")
        }
        val response: Response = chain.proceed(request.build())
        response.headers.getDate("Date")?.let { serverTime.update(it.time) }
        response
    }

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(headers)
            .build()
    }

    /** Built on the first [create]; each call then goes to the [NetworkConfig.baseUrl] of its time. */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(NetworkConfig.baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
