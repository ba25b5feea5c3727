package com.elritix.data.searchcache

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * The cache client's base: hands out the key-value stores, the app-wide one and one per book and
 * per book's chapters.
 */
open class KeyValueStores(@Suppress("UNUSED_PARAMETER") context: Context) {

    /** The app-wide store. */
    val storage: MMKV
        get() = MMKV.defaultMMKV()

    fun bookStore(bookId: Int): MMKV = MMKV.mmkvWithID("book:$bookId")

    fun chapterStore(bookId: Int): MMKV = MMKV.mmkvWithID("chapter:$bookId")
}
