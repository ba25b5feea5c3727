/*
 * Converts AuthorModel to and from a JSON object with the keys author_avatar, author_name,
 * user_id, fans_number and author_home_link. Reading walks the object once and matches each key by
 * its index in options. A bit mask records which fields arrived, and that mask chooses between the
 * plain constructor and a reflective one that fills absent fields with the data class defaults.
 * Writing always emits all five keys in one fixed order.
 */
package com.elritix.data.search.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthorModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorModel>() {
    /**
     * The position of each name here is the case number in fromJson's when, so reordering names
     * would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("author_avatar",
            "author_name", "user_id", "fans_number", "author_home_link")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "authorAvatar")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "userId")

    /**
     * Volatile, so a constructor stored by one thread is visible to the others. Two threads that
     * both see null each look it up, and the last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AuthorModel>? = null

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("AuthorModel").append(')') }
    }

    override fun fromJson(reader: JsonReader): AuthorModel {
        var authorAvatar: String? = null
        var authorName: String? = null
        // Zero is only a placeholder. If the key is absent, its mask bit stays set and the default
        // is used instead.
        var userId: Int = 0
        var fansNumber: Int = 0
        var authorHomeLink: String? = null
        // Starts at -1 with all 32 bits set. Reading field n (0 to 4) clears bit n, so any bit
        // still set means that field takes its default.
        var `$null` = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1. A key repeated in the input is read again, and the later
            // value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here for every field. Only a missing key falls
                    // back to the default.
                    authorAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorAvatar", "author_avatar", reader)
                    `$null` = `$null` and 0x0001.inv()
                }
                1 -> {
                    authorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorName", "author_name", reader)
                    `$null` = `$null` and 0x0002.inv()
                }
                2 -> {
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)

                    `$null` = `$null` and 0x0004.inv()
                }
                3 -> {
                    fansNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fansNumber", "fans_number", reader)

                    `$null` = `$null` and 0x0008.inv()
                }
                4 -> {
                    authorHomeLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorHomeLink",
                            "author_home_link", reader)
                    `$null` = `$null` and 0x0010.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with its low five bits cleared, meaning every key was seen. The String
        // casts then hold, because each of those variables was assigned a non-null value.
        return if (`$null` == 0xffffffe0.toInt()) {
            AuthorModel(authorAvatar = authorAvatar as String, authorName = authorName as String, userId = userId, fansNumber = fansNumber, authorHomeLink = authorHomeLink as String)
        } else {
            // Example: with only author_name and user_id present, the mask is 0xfffffff9. Bits 0,
            // 3 and 4 stay set, so authorAvatar "", fansNumber 0 and authorHomeLink "" come from
            // the defaults, and the nulls passed for them are not used.
            val localConstructor: Constructor<AuthorModel> = this.constructorRef ?: AuthorModel::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(authorAvatar, authorName, userId, fansNumber, authorHomeLink, `$null`,  /*DefaultConstructorMarker*/null)
        }
    }

    /**
     * Every key is written, so reading this output back with fromJson takes the plain-constructor
     * path and gives an equal model.
     */
    override fun toJson(writer: JsonWriter, value_: AuthorModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        value_.run {
            writer.beginObject()
            writer.name("author_avatar")
            stringAdapter.toJson(writer, this.authorAvatar)
            writer.name("author_name")
            stringAdapter.toJson(writer, this.authorName)
            writer.name("user_id")
            intAdapter.toJson(writer, this.userId)
            writer.name("fans_number")
            intAdapter.toJson(writer, this.fansNumber)
            writer.name("author_home_link")
            stringAdapter.toJson(writer, this.authorHomeLink)
        }
        // Closes the object opened inside the run block above, after all five names and values are
        // written.
        writer.endObject()
    }
}
