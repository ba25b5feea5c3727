package app.book

import app.model.BookInfo

abstract class AbstractSyncDao {
    abstract fun findByIds(ids: IntArray): ArrayList<BookInfo>

    abstract fun findTaskById(id: Int): BookInfo?

    // Stores the server items, keeping locally kept values of already known ones.
    open fun syncList(
        list: ArrayList<BookInfo>,
        isHighPriority: Boolean,
    ) {
        // Ids not stored locally are inserted with a sync time. Known ids are rewritten only when
        // updateTime differs, and they keep the local lastReadTime.
        for (serverItem in list) {
            val localItem = findTaskById(serverItem.id)
            if (localItem != null) {
                // An equal updateTime means the local row is left untouched. Any difference, older
                // or newer, overwrites it.
                if (localItem.updateTime != serverItem.updateTime) {
                    val updated =
                        if (isHighPriority) {
                            // Marks an update only when the server copy is newer and lastChapterId
                            // moved. Example: local 100 and chapter 5, server 120 and chapter 6,
                            // gives true. An existing mark is never cleared here.
                            val shouldMark =
                                (serverItem.updateTime > localItem.updateTime && serverItem.lastChapterId != localItem.lastChapterId) ||
                                    localItem.hasUpdate
                            // syncTime is in seconds, so 12_345_678 ms becomes 12_345.
                            serverItem.copy(
                                syncTime = System.currentTimeMillis() / 1000,
                                lastReadTime = localItem.lastReadTime,
                                hasUpdate = shouldMark,
                            )
                        } else {
                            // hasUpdate stays as the server copy carries it.
                            serverItem.copy(
                                syncTime = System.currentTimeMillis() / 1000,
                                lastReadTime = localItem.lastReadTime,
                            )
                        }
                    updateTask(updated)
                }
            } else {
                updateTask(
                    serverItem.copy(
                        syncTime = System.currentTimeMillis() / 1000,
                    ),
                )
            }
        }
    }

    abstract fun removeById(id: Int)

    abstract fun updateTask(task: BookInfo)

    abstract fun deleteByGroup(groupId: Int)

    abstract fun updateStatus(
        id: Int,
        flag: Int,
        total: Int,
        progress: String,
        status: Long,
    )
}
