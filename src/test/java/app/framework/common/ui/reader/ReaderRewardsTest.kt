package app.framework.common.ui.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.view.View
import android.widget.TextView
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.StandInServer
import app.framework.common.ui.await
import app.framework.common.ui.waitFor
import app.framework.common.ui.reader_group.WelvaNoFragment
import androidx.work.WorkInfo
import entity.ReadingStatistic
import util.startOfDay
import group.deny.app.data.worker.WorkScheduler
import com.novelwolf.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Reading time is recorded and reported from the reader; a reached reading goal is claimed from it. */
@RunWith(RobolectricTestRunner::class)
class ReaderRewardsTest {

    @get:Rule
    val standIn = StandInServer(ReaderSession::signIn)

    @Test
    fun tenMinutesOfReadingAreReportedAndTheirRewardClaimed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()

        // Ten minutes the reader's minute timer has recorded today, then its next tick (no time is
        // recorded beyond the time since midnight, so the ten are written as they stand).
        val db = fragment.readingReportViewModel.bookRepository.dataSource.database.provider.db
        val today = (System.currentTimeMillis().startOfDay() / 1000).toInt()
        Thread {
            val uid = db.stateDao().getState()!!.uid
            // The timer's first tick (5 s after the page shows) may have written today's row already.
            val row = db.sliceStore().getSlice(uid, today)
            if (row == null) db.sliceStore().saveSlice(ReadingStatistic(today, uid, 600, 600))
            else db.sliceStore().updateSlice(row.copy(totalTimeSeconds = row.totalTimeSeconds + 600, pendingTimeSeconds = row.pendingTimeSeconds + 600))
        }.apply { start(); join() }
        fragment.readingReportViewModel.recordReadTime(60, true)
        await { activity.findViewById<TextView>(R.id.notifier_message) != null }
        assertEquals("Mission complete: Read for 10 minutes", activity.findViewById<TextView>(R.id.notifier_message).text.toString())

        // The claim goes to the server off the main thread.
        val threads = java.util.Collections.synchronizedList(mutableListOf<Thread>())
        fragment.rewardsViewModel.resultSubject.subscribe { threads += Thread.currentThread() }
        activity.findViewById<View>(R.id.notifier_action).performClick()
        await { ShadowToast.getTextOfLatestToast() == "Reading reward claimed" && threads.isNotEmpty() }
        assertTrue(threads.none { it == android.os.Looper.getMainLooper().thread })
        val user = RepositoryProvider.store.network.api.getUserInfo().blockingGet()
        assertEquals(30, user.premium)
        // Made anew (the phone turned), the reader doesn't offer the claimed reward again.
        controller.recreate()
        waitFor(3_000) { controller.get().findViewById<TextView>(R.id.notifier_message) != null }
        assertNull(controller.get().findViewById<TextView>(R.id.notifier_message))
        controller.pause().stop().destroy()
    }

    @Test
    fun leavingTheReaderReportsTheTimeReadSinceTheLastReport() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        controller.pause().stop().destroy()
        // The time read since the last minute's report is sent by the report worker once the page goes.
        val work = WorkScheduler.workManager
        await { work.getWorkInfosForUniqueWork("ReadingReportWorker").get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun aReportAnsweredOnceTheReaderIsInTheBackgroundStartsNoTimer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("book_id", 101)
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<WelvaNoFragment>().single()
        controller.pause()
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name == "report" }.toSet()
        val before = timers()
        var answered = false
        LocalBroadcastManager.getInstance(controller.get()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { answered = true }
        }, IntentFilter("elritix.intent.action.READ_REPORT"))
        // The minute's report that was on its way when the reader went.
        fragment.readingReportViewModel.recordReadTime(60, true)
        await { answered }
        assertEquals(emptySet<Thread>(), timers() - before)
        controller.stop().destroy()
    }

    @Test
    fun readingTimesRecordedAtOnceAllCount() {
        val model = ReportingViewModel()
        val db = model.bookRepository.dataSource.database.provider.db
        val today = (System.currentTimeMillis().startOfDay() / 1000).toInt()
        // The pause's record and a minute's tick, on two io threads, on the day's first read.
        val start = java.util.concurrent.CyclicBarrier(8)
        val threads = List(8) { Thread { start.await(); ReadTimeRecordAction(model, 1, false).run() } }
        threads.forEach { it.start() }
        threads.forEach { it.join() }
        val recorded = io.reactivex.Single.fromCallable { db.sliceStore().getSlice(db.stateDao().getState()?.uid ?: 0, today)!! }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
        // The day's total: a report finishing meanwhile may clear the pending part, never the total.
        assertEquals(8, recorded.totalTimeSeconds)
    }
}
