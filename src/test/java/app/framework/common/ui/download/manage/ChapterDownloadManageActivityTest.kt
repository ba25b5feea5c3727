package app.framework.common.ui.download.manage

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.framework.common.injection.RepositoryProvider
import com.elritix.common.network.NetworkConfig
import com.elritix.data.getBookRemote
import com.novelwolf.app.R
import com.novelwolf.server.BackendServer
import group.deny.app.data.worker.DownloadChaptersWorkerNovelCat
import group.deny.app.data.worker.UuidLoginWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** The download manager as the download notification opens it. */
@RunWith(RobolectricTestRunner::class)
class ChapterDownloadManageActivityTest {

    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = BackendServer.start(0)
        NetworkConfig.baseUrl = server.baseUrl()
        RepositoryProvider.inject(app)
        // A WorkManager of this test's application (WorkManager.initialize would keep an earlier test's).
        val configuration = Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(Executors.newSingleThreadExecutor()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())))
        // A fresh guest on this server: the session of an earlier test class is dropped.
        Executors.newSingleThreadExecutor().submit { RepositoryProvider.store.reset() }.get()
        run(OneTimeWorkRequest.Builder(UuidLoginWorker::class.java).build())
    }

    @After
    fun stop() = server.stop()

    private fun run(request: OneTimeWorkRequest) {
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED) return
            Thread.sleep(20)
        }
        throw AssertionError("${request.workSpec.workerClassName} did not succeed")
    }

    /** Waits until the list [id] on the screen holds rows, and returns their count. */
    private fun rows(intent: Intent, id: Int): Int {
        val activity = Robolectric.buildActivity(ChapterDownloadManageActivity::class.java, intent).setup().get()
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            val count = activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0
            if (count > 0) return count
            Thread.sleep(20)
        }
        return 0
    }

    @Test
    fun aFinishedDownloadIsListed() {
        val books = RepositoryProvider.getBookRepository()
        books.getBook(101, false).blockingGet()
        val ids = books.getBookRemote(101, false).blockingGet().map { it.id }
        run(OneTimeWorkRequest.Builder(DownloadChaptersWorkerNovelCat::class.java).setInputData(Data.Builder()
            .putInt("book_id", 101).putInt("start_chapter_id", ids[0]).putInt("end_chapter_id", ids[1]).build()).build())
        val intent = Intent(app, ChapterDownloadManageActivity::class.java).putExtra("book_id", 101)
        assertEquals(1, rows(intent, R.id.download_list))
    }

    @Test
    fun noDownloadsShowBooksToRecommend() {
        assertTrue(rows(Intent(app, ChapterDownloadManageActivity::class.java), R.id.empty_recommend_list) > 0)
    }
}
