package app.book

import app.model.Download
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

/**
 * Downloads are identified by recordId plus type. The by-record queries return every type stored
 * for that recordId.
 */
interface ReadingStore {
    fun deleteRecord(
        recordId: Int,
        type: Int,
    )

    fun getAllByRecordId(recordId: Int): ArrayList<Download>

    fun getByRecordAndType(
        recordId: Int,
        type: Int,
    ): Download?

    fun insertSession(download: Download)

    fun observeByRecordAndType(
        recordId: Int,
        type: Int,
    ): FlowableFlatMapMaybe<*, *>

    fun observeByRecordId(recordId: Int): FlowableFlatMapMaybe<*, *>

    /**
     * isSuccess travels as an Int, not a Boolean.
     */
    fun updateProgress(
        recordId: Int,
        currentPage: Int,
        chapterProgress: Int,
        durationSeconds: Int,
        lastReadTimestamp: Long,
        isSuccess: Int,
    )
}
