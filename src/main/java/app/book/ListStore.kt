package app.book

import app.model.HistoryRecord

/**
 * deleteAll clears a whole subscribeId group. deleteRecord removes one record by its id.
 */
interface ListStore {
    fun deleteAll(subscribeId: Int)

    fun deleteRecord(id: Int)

    fun fetchAll(subscribeId: Int): ArrayList<HistoryRecord>

    fun insertRecord(record: HistoryRecord)
}
