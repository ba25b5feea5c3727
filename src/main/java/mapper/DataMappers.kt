package mapper

import com.elritix.data.network.request.RequestBookShelfListModel
import entity.ChapterRecord

object DataMappers {
    /** The user's shelf rows as the sync request's list, with their count; the books [deleted] since and not shelved again go as off the shelf (status 0). */
    fun toSyncPair(rows: List<ChapterRecord>, deleted: List<Int> = emptyList()): Pair<Int, List<RequestBookShelfListModel>> =
        rows.size to rows.map { RequestBookShelfListModel(it.bookId, 1, it.top, it.order, it.orderFile, it.folderName.orEmpty()) } +
            deleted.distinct().filter { id -> rows.none { it.bookId == id } }.map { RequestBookShelfListModel(it, 0) }
}
