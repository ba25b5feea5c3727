/*
 * Adds to KeyValueStores one Moshi serializer, built on first use with reflective Kotlin adapters;
 * moshi() returns that same instance.
 */
package com.elritix.data.searchcache

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class CacheClient(context: Context) : KeyValueStores(context) {
    val serializer: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    fun moshi() = serializer
}
