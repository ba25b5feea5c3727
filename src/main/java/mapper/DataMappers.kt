package mapper

import com.elritix.data.network.request.RequestBookShelfListModel
import entity.ChapterRecord

object DataMappers {
    /** The user's shelf rows as the sync request's list, with their count. */
    fun toSyncPair(rows: List<ChapterRecord>): Pair<Int, List<RequestBookShelfListModel>> =
        rows.size to rows.map { RequestBookShelfListModel(it.bookId, 1, it.top, it.order, it.orderFile, it.folderName.orEmpty()) }
}
