package com.elritix.data

import app.framework.common.ui.StandInServer
import com.elritix.common.network.NetworkClientBuilder
import com.elritix.data.network.model.AuthUuidModel
import entity.ReadingStatistic
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J11: the day's reading time (table reading_statistic) is reported once, then its pending part is cleared. */
@RunWith(RobolectricTestRunner::class)
class ReadingTimeReportTest {

    @get:Rule
    val standIn = StandInServer()
    private lateinit var store: CoreStore

    @Before
    fun start() {
        store = CoreStore(RuntimeEnvironment.getApplication(), NetworkClientBuilder())
    }


    private fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    @Test
    fun aReportSendsThePendingTimeOnceAndKeepsTheDaysTotal() {
        val auth = store.network.api.autoRegister(AuthUuidModel("device-read-time")).blockingGet()
        store.network.client.token = auth.token
        val uid = auth.user.uid
        val times = store.database.provider.db.sliceStore()
        // Any fixed value serves here; the same value picks the rows written and read.
        val date = 20000
        onWorker {
            // As the assertion below reads them, the fields are date, user, a total and a pending
            // amount: 90 with 60 pending for the user, 30 with 30 pending for user 0.
            times.saveSlice(ReadingStatistic(date, uid, 90, 60))
            times.saveSlice(ReadingStatistic(date, 0, 30, 30))
        }
        val repository = BookDataRepository(store)
        repository.sendActionReport(uid, date, false).blockingGet()

        // Both totals stay at 90 and 30 and both pending amounts drop to 0, so user 0's row is
        // cleared by the same report as the user's own.
        assertEquals(listOf(ReadingStatistic(date, uid, 90, 0), ReadingStatistic(date, 0, 30, 0)),
            onWorker { listOf(times.getSlice(uid, date), times.getSlice(0, date)) })
        // Nothing is pending any more, so nothing is sent twice.
        assertTrue(runCatching { repository.sendActionReport(uid, date, false).blockingGet() }.isFailure)
    }
}
