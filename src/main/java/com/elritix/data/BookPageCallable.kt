/*
 * Builds, on call, a Single that fetches a reading report for a number summed from two stored
 * statistic rows of one shelf. It reads the row stored under 0 and the row stored under limit from
 * the slice store, adds their pendingTimeSeconds, and requests the report for that sum.
 */
package com.elritix.data

import entity.ReadingStatistic
import com.elritix.data.network.model.ReadingReportModel

import io.reactivex.Single

import java.util.NoSuchElementException
import java.util.concurrent.Callable

/**
 * 获取所有书籍 Callable.
 *
 * @property allowEmpty 是否允许数据为空
 */
class BookPageCallable(
    val limit: Int,
    val shelfId: Int,
    val repository: BookDataRepository,
    val allowEmpty: Boolean
) : Callable<Single<ReadingReportModel>> {
    override fun call(): Single<ReadingReportModel> {
        with(repository.dataSource) {
            val dao = database.provider.db.sliceStore()
            // A missing 0 row counts as 0 seconds.
            val min = dao.getSlice(0, shelfId)?.pendingTimeSeconds ?: 0
            // A missing limit row becomes a zero-filled statistic, so the sum falls back to the 0
            // row alone; for example, a 0 row of 30 and no limit row give 30.
            val max = dao.getSlice(
                limit,
                shelfId
            ) ?: ReadingStatistic(shelfId, limit, 0, 0)
            // The entry stored under 0 is added to the one for this limit.
            val page = max.copy(pendingTimeSeconds = max.pendingTimeSeconds + min).pendingTimeSeconds
            // For a sum of 0 or less with allowEmpty false, the caller gets NoSuchElementException
            // and no request is made.
            return if (page <= 0 && !allowEmpty) {
                Single.error(NoSuchElementException())
            } else {
                network.api.getReadingReport(page)
            }
        }
    }
}
