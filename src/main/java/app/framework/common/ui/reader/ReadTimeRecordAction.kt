package app.framework.common.ui.reader

import entity.ReadingStatistic
import io.reactivex.functions.Action
import util.startOfDay

class ReadTimeRecordAction(private val viewModel: ReportingViewModel, private val seconds: Int, private val notifyChange: Boolean) :
    Action {
    override fun run() {
        // Key for today's record: start of day in epoch seconds, stored as Int.
        val now = (System.currentTimeMillis().startOfDay() / 1000).toInt()
        val store = viewModel.bookRepository.dataSource
        val user = store.database.provider.db.stateDao().getState()
        // With no current user, time is recorded under user id 0.
        val userId = user?.uid ?: 0
        // The recorded time never exceeds the seconds passed since the start of the day.
        val elapsed = (System.currentTimeMillis() / 1000 - now).toInt()
        val duration = Math.min(seconds, elapsed)
        val readTimeDao = store.database.provider.db.sliceStore()
        // One row per user and day; the first read inserts it, later reads add to both the
        // duration and the pending total.
        // In one transaction: two records at once (the pause's and a tick's) would both insert the day's row.
        store.database.provider.db.runInTransaction {
            val record = readTimeDao.getSlice(userId, now)
            if (record == null) {
                readTimeDao.saveSlice(ReadingStatistic(now, userId, duration, duration))
            } else {
                readTimeDao.updateSlice(
                    record.copy(
                        totalTimeSeconds = record.totalTimeSeconds + duration,
                        pendingTimeSeconds = record.pendingTimeSeconds + duration
                    )
                )
            }
        }
        if (notifyChange) {
            viewModel.run {
                timeSubject.onNext((System.currentTimeMillis().startOfDay() / 1000).toInt())
            }
        }
    }
}
