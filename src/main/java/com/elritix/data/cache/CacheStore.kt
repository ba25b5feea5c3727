package com.elritix.data.cache

import com.elritix.data.searchcache.CacheClient
import com.squareup.moshi.Types
import com.elritix.data.network.model.ChapterDetailModel

/**
 * The session's key-value cache over [client]'s app-wide store. Several writers take the value
 * before the key (setInt, setLong, putInt, putLong, saveInt, saveLong, putTime), as their callers
 * pass them.
 */
class CacheStore(val client: CacheClient) {

    private val storage get() = client.storage

    fun getString(key: String, defaultValue: String): String = storage.decodeString(key, defaultValue) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = storage.decodeBool(key, defaultValue)

    fun getLong(key: String): Long = storage.decodeLong(key)

    fun getInt(defaultValue: Int, key: String): Int = storage.decodeInt(key, defaultValue)

    fun setString(key: String, value: String) {
        storage.encode(key, value)
    }

    fun putString(key: String, value: String) = setString(key, value)

    fun setBoolean(key: String, value: Boolean) {
        storage.encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) = setBoolean(key, value)

    fun setInt(value: Int, key: String) {
        storage.encode(key, value)
    }

    fun putInt(value: Int, key: String) = setInt(value, key)

    fun saveInt(value: Int, key: String) = setInt(value, key)

    fun setLong(value: Long, key: String) {
        storage.encode(key, value)
    }

    fun putLong(value: Long, key: String) = setLong(value, key)

    fun saveLong(value: Long, key: String) = setLong(value, key)

    fun putTime(time: Long, key: String) = setLong(time, key)

    /** The store section (content language) chosen at start, 0 before one is set. */
    fun getSectionId(): Int = getInt(0, "section")

    fun getUserLanguage(): String = getString("system:lang", "")

    /** Cached lists are kept per section, so another language never reads them. */
    fun keyPrefix(): String = "section_${getSectionId()}"

    fun getKeyPrefix(): String = keyPrefix()

    /** The id of the last order created on this device, sent again when the purchase completes. */
    fun getStoredId(): String = getString("last_payment_order_id", "")

    fun getDefaultTestMark(): String = getString("ab_test_mark", "")

    /** The number of entries the cache holds. */
    fun readCount(): Int = storage.count().toInt()

    /** Every app-wide entry, read at once. */
    fun loadSettings(): Map<String, Any?> = storage.allKeys().associateWith { storage.decodeString(it, null) }

    private val intListType = Types.newParameterizedType(List::class.java, Integer::class.java)

    fun getBlockedChapters(bookId: Int): List<Int>? {
        val json = getString("blocked_chapters:$bookId", "")
        if (json.isEmpty()) return null
        return client.moshi().adapter<List<Int>>(intListType).fromJson(json)
    }

    fun putBlockedChapters(bookId: Int, chapters: List<Int>) {
        setString("blocked_chapters:$bookId", client.moshi().adapter<List<Int>>(intListType).toJson(chapters))
    }

    /** Keeps the user's last read position in the book's own store. */
    fun saveReadRecord(bookId: Int, chapterId: Int, data: Map<String, String>, time: Long, userId: Int) {
        val record = LinkedHashMap<String, String>(data)
        record["chapter_id"] = chapterId.toString()
        record["time"] = time.toString()
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        client.bookStore(bookId).encode("read_record:$userId", client.moshi().adapter<Map<String, String>>(type).toJson(record))
    }

    /** A chapter kept in the book's chapter store, or null when it was never kept. */
    fun getChapter(bookId: Int, chapterId: Int): ChapterDetailModel? {
        val json = client.chapterStore(bookId).decodeString("chapter:$chapterId", null) ?: return null
        return client.moshi().adapter(ChapterDetailModel::class.java).fromJson(json)
    }

    fun putChapter(chapter: ChapterDetailModel) {
        client.chapterStore(chapter.bookId)
            .encode("chapter:${chapter.chapterId}", client.moshi().adapter(ChapterDetailModel::class.java).toJson(chapter))
    }

    /** Keeps a fetched channel list per user and channel type, with the time it was fetched. */
    fun savePaymentChannels(userId: String, type: String, channels: com.elritix.data.network.model.PaymentChannelsModel) {
        setLong(System.currentTimeMillis(), "payment_channel_time_${userId}_$type")
        setString(
            "payment_channel_${userId}_$type",
            com.elritix.data.network.model.PaymentChannelsModelJsonAdapter(client.moshi()).toJson(channels)
        )
    }
}
