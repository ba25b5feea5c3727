package com.elritix.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The JSON form of a network model, read and written through its Kotlin properties (snake_case
 * names where the model says so), as the Retrofit converter does.
 */
abstract class ModelJsonAdapter<T>(moshi: Moshi, type: Class<T>) : JsonAdapter<T>() {

    private val delegate: JsonAdapter<T> =
        moshi.newBuilder().add(KotlinJsonAdapterFactory()).build().adapter(type)

    override fun fromJson(reader: JsonReader): T? = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: T?) = delegate.toJson(writer, value)
}
