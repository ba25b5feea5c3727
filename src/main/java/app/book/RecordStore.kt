package app.book

import app.model.Subscribe
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

/**
 * Subscribe records are addressed by the pair of id and type. Every lookup and delete needs both.
 */
interface RecordStore {
    fun observeRecord(
        id: Int,
        type: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun insertRecords(records: ArrayList<Subscribe>)

    fun deleteRecord(
        id: Int,
        type: Int,
    )

    fun observeRecords(
        id: Int,
        type: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun insertRecord(record: Subscribe)

    fun recordExists(
        id: Int,
        type: Int,
    ): Boolean
}
