package androidx.work

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * The cache client's base: opens the key-value storage for the process and hands out its stores,
 * the app-wide one and one per book and per book's chapters.
 */
open class i_2(context: Context) {

    init {
        MMKV.initialize(context)
    }

    /** The app-wide store. */
    val storage: MMKV
        get() = MMKV.defaultMMKV()

    fun bookStore(bookId: Int): MMKV = MMKV.mmkvWithID("book:$bookId")

    fun chapterStore(bookId: Int): MMKV = MMKV.mmkvWithID("chapter:$bookId")
}
