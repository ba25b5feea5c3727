/*
 * Moshi adapter that converts `AuthorModel` to and from JSON. `fromJson` matches keys against
 * `options`, reads values through the shared string and int adapters, and records which fields
 * were present in a bit mask. When every field is present, it calls the normal constructor.
 * Otherwise it calls Kotlin's default-arguments constructor, found once by reflection and then
 * cached. `toJson` always writes all five keys in a fixed order.
 */
package com.elritix.data.useraction.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthorModelJsonAdapter(moshi: Moshi) : JsonAdapter<AuthorModel>() {
  /**
   * The position of each name here is the index that `selectName` returns, so it must match the
   * `when` branches in `fromJson`.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("author_avatar", "author_name",
      "user_id", "fans_number", "author_home_link")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "authorAvatar")

  /**
   * This reads and writes the primitive `int` type and serves both `userId` and `fansNumber`.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "userId")

  @Volatile
  private var constructorRef: Constructor<AuthorModel>? = null

  override fun fromJson(reader: JsonReader): AuthorModel {
    var authorAvatar: String? = null
    var authorName: String? = null
    var userId: Int? = 0
    var fansNumber: Int? = 0
    var authorHomeLink: String? = null
    // Each bit is cleared when its field was read; set bits fall back to the defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one. A JSON `null` for any
      // known key throws instead of falling back to the default.
      when (reader.selectName(options)) {
        0 -> {
          authorAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorAvatar",
              "author_avatar", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          authorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorName",
              "author_name", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          fansNumber = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fansNumber", "fans_number", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          authorHomeLink = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("authorHomeLink", "author_home_link", reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value -1 with bits 0x1F cleared is -32, which means all five keys were read.
    if (mask0 == -32) {
      return AuthorModel(
          authorAvatar = authorAvatar as String,
          authorName = authorName as String,
          userId = userId as Int,
          fansNumber = fansNumber as Int,
          authorHomeLink = authorHomeLink as String
      )
    } else {
      // The synthetic default-arguments constructor fills in the missing fields
      val localConstructor: Constructor<AuthorModel> = this.constructorRef
          ?: AuthorModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the five values, then the mask, whose set bits pick defaults, then the
      // marker slot. For example, if only `user_id` is missing, the mask is -28 (bit 0x4 still
      // set), so `userId` becomes 0.
      return localConstructor.newInstance(
          authorAvatar,
          authorName,
          userId,
          fansNumber,
          authorHomeLink,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AuthorModel?) {
    // A null value is rejected unless the adapter is wrapped with `nullSafe()`.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("author_avatar")
    stringAdapter.toJson(writer, value.authorAvatar)
    writer.name("author_name")
    stringAdapter.toJson(writer, value.authorName)
    writer.name("user_id")
    intAdapter.toJson(writer, value.userId)
    writer.name("fans_number")
    intAdapter.toJson(writer, value.fansNumber)
    writer.name("author_home_link")
    stringAdapter.toJson(writer, value.authorHomeLink)
    writer.endObject()
  }

  /**
   * The capacity 33 equals the length of "GeneratedJsonAdapter(AuthorModel)".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AuthorModel").append(')')
  }
}
