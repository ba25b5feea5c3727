package com.elritix.data.searchcache

import android.content.Context
import androidx.work.i_2
import com.squareup.moshi.Moshi

class CacheClient(context: Context) : i_2(context) {
    /**
     * Built once on first access, then shared by every later caller.
     */
    val serializer: Moshi by lazy { Moshi.Builder().build() }

    fun moshi() = serializer
}
