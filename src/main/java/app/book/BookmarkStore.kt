package app.book

import app.model.PopupAct
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

/**
 * Stores PopupAct items. Reads come back as a stream filtered by position.
 */
interface BookmarkStore {
    fun clearBookmarks()

    fun insertBookmark(item: PopupAct)

    fun observeBookmarks(position: Int): FlowableFlatMapMaybe<*, *>

    fun upsertBookmarks(items: ArrayList<PopupAct>)
}
