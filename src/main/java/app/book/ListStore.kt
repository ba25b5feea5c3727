/*
 * Keeps HistoryRecord lists per subscribeId: save one, read all, delete by id or by subscribeId.
 */
package app.book

import entity.HistoryRecord

interface ListStore {
    fun deleteAllFor(subscribeId: Int)

    fun deleteList(id: Int)

    fun getList(subscribeId: Int): ArrayList<HistoryRecord>

    fun saveList(record: HistoryRecord)
}
