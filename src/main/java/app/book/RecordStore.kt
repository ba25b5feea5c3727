/*
 * Manages Subscribe records addressed by an id and type pair: bulk save, update, delete, an
 * existence check, and reactive streams for one record or many.
 */
package app.book

import entity.Subscribe
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

interface RecordStore {
    fun observeRecord(
        id: Int,
        type: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun saveRecords(records: ArrayList<Subscribe>)

    fun deleteRecord(
        id: Int,
        type: Int,
    )

    fun observeRecords(
        id: Int,
        type: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun updateRecord(record: Subscribe)

    fun hasRecord(
        id: Int,
        type: Int,
    ): Boolean
}
