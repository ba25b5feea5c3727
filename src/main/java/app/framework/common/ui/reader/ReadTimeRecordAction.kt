package app.framework.common.ui.reader

import entity.ReadTimeEntity
import io.reactivex.functions.Action
import util.startOfDay

class ReadTimeRecordAction(private val viewModel: ReportingViewModel, private val seconds: Int, private val notifyChange: Boolean) :
    Action {
    override fun run() {
        // Key for today's record: start of day in epoch seconds, stored as Int.
        val now = (System.currentTimeMillis().startOfDay() / 1000).toInt()
        val store = viewModel.bookRepository.store
        val user = store.local.provider.database.userDao().current()
        // With no current user, time is recorded under user id 0.
        val userId = user?.id ?: 0
        // The recorded time never exceeds the seconds passed since the start of the day.
        val elapsed = (System.currentTimeMillis() / 1000 - now).toInt()
        val duration = Math.min(seconds, elapsed)
        val readTimeDao = store.local.provider.database.readTimeDao()
        // One row per user and day; the first read inserts it, later reads add to both the
        // duration and the pending total.
        val record = readTimeDao.find(userId, now)
        if (record == null) {
            readTimeDao.insert(ReadTimeEntity(now, userId, duration, duration))
        } else {
            readTimeDao.update(
                record.copy(
                    duration = record.duration + duration,
                    pendingDuration = record.pendingDuration + duration
                )
            )
        }
        if (notifyChange) {
            viewModel.run {
                timeSubject.onNext((System.currentTimeMillis().startOfDay() / 1000).toInt())
            }
        }
    }
}
