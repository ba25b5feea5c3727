/*
 * Records Download sessions under a recordId, each further split by an integer type. Sessions can
 * be read, saved, deleted and observed. saveProgress writes page, chapter progress, duration, last
 * read time and a success flag for one record.
 */
package app.book

import entity.Download
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

interface ReadingStore {
    fun deleteSession(
        recordId: Int,
        type: Int,
    )

    fun getSessions(recordId: Int): ArrayList<Download>

    fun getSession(
        recordId: Int,
        type: Int,
    ): Download?

    fun saveSession(download: Download)

    fun observeProgress(
        recordId: Int,
        type: Int,
    ): FlowableFlatMapMaybe<*, *>

    /**
     * Unlike the other observers in these stores, its element type is fixed as List<Download>.
     */
    fun observeSessions(recordId: Int): FlowableFlatMapMaybe<*, List<Download>>

    fun saveProgress(
        recordId: Int,
        currentPage: Int,
        chapterProgress: Int,
        durationSeconds: Int,
        lastReadTimestamp: Long,
        isSuccess: Int,
    )
}
