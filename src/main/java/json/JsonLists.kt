package json

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes JSON arrays of one element type with the given Moshi.
 */
object JsonLists {

    /** The list in [json], or null when it does not parse. */
    fun <T> fromJsonList(moshi: Moshi, type: Class<T>, json: String): List<T>? =
        runCatching {
            moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJson(json)
        }.getOrNull()

    fun <T> toJsonList(moshi: Moshi, type: Class<T>, list: List<T>): String =
        moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).toJson(list)
}
