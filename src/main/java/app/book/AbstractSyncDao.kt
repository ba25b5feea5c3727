package app.book

import entity.BookEntity

abstract class AbstractSyncDao {
    abstract fun findByIds(ids: IntArray): ArrayList<BookEntity>

    abstract fun findTaskById(id: Int): BookEntity?

    // Stores the server items, keeping locally kept values of already known ones.
    open fun syncList(
        list: ArrayList<BookEntity>,
        isHighPriority: Boolean,
    ) {
        // Ids not stored locally are inserted. Known ids are rewritten only when
        // bookUpdateTime differs, and they keep the local chapterLatestUpdate.
        for (serverItem in list) {
            val localItem = findTaskById(serverItem.bookId)
            if (localItem != null) {
                // An equal bookUpdateTime means the local row is left untouched. Any difference, older
                // or newer, overwrites it.
                if (localItem.bookUpdateTime != serverItem.bookUpdateTime) {
                    val updated =
                        if (isHighPriority) {
                            // Marks an update only when the server copy is newer and lastChapterId
                            // moved. Example: local 100 and chapter 5, server 120 and chapter 6,
                            // gives true. An existing mark is never cleared here.
                            val shouldMark =
                                (serverItem.bookUpdateTime > localItem.bookUpdateTime && serverItem.lastChapterId != localItem.lastChapterId) ||
                                    localItem.bookUpdateState
                            serverItem.copy(
                                chapterLatestUpdate = localItem.chapterLatestUpdate,
                                bookUpdateState = shouldMark,
                            )
                        } else {
                            // bookUpdateState stays as the server copy carries it.
                            serverItem.copy(
                                chapterLatestUpdate = localItem.chapterLatestUpdate,
                            )
                        }
                    updateTask(updated)
                }
            } else {
                updateTask(serverItem)
            }
        }
    }

    abstract fun removeById(id: Int)

    abstract fun updateTask(task: BookEntity)

    abstract fun deleteByGroup(groupId: Int)

    abstract fun updateStatus(
        id: Int,
        flag: Int,
        total: Int,
        progress: String,
        status: Long,
    )
}
