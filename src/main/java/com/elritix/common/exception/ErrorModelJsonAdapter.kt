/*
 * Reads and writes ErrorModel as a JSON object with code and message members. fromJson starts from
 * 0 and "", matches member names against the options list by index and skips any other member. A
 * JSON null keeps the default. toJson writes both members and refuses a null model.
 */
package com.elritix.common.exception

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorModel>() {
    /**
     * The index order here is what selectName returns: 0 for "code", 1 for "message".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java)
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)

    override fun toString(): String = "GeneratedJsonAdapter(ErrorModel)"

    override fun fromJson(reader: JsonReader): ErrorModel {
        var code = 0
        var message = ""
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null code leaves 0; for example, {"code":null,"message":"x"} gives
                // ErrorModel(0, "x").
                0 -> code = intAdapter.fromJson(reader) ?: 0
                1 -> message = stringAdapter.fromJson(reader) ?: ""
                else -> {
                    // An unknown name such as "status" is skipped together with its value, so the
                    // loop moves on to the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorModel(code, message)
    }

    override fun toJson(writer: JsonWriter, value_: ErrorModel?) {
        if (value_ == null) {
            // Null models must go through nullSafe(), which handles them before this adapter is
            // reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
