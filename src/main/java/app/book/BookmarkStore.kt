/*
 * Stores PopupAct items: single add, bulk save, clear all, and a reactive stream keyed by
 * position.
 */
package app.book

import entity.PopupAct
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

interface BookmarkStore {
    fun clearBookmarks()

    fun addBookmark(item: PopupAct)

    fun observeBookmarks(position: Int): FlowableFlatMapMaybe<*, *>

    fun saveBookmarks(items: ArrayList<PopupAct>)
}
