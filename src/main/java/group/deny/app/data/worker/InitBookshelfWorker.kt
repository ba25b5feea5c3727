/*
 * Initializes the book library and, only if that succeeds, queues the bookshelf pull.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import kotlinx.coroutines.coroutineScope

class InitBookshelfWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork() = coroutineScope {
        val readerRepository = RepositoryProvider.getReaderRepository()
        val flowable = readerRepository.initBookLibrary()
        // Blocks until initialization ends; any non-null value from blockingGet is taken as
        // failure and skips the pull, so the pull is queued only after a null result.
        val list = flowable.blockingGet()
        if (list != null) {
            return@coroutineScope Result.failure()
        }
        // The books went onto the cloud shelf; the pull brings them into the library.
        WorkScheduler.enqueueBookshelfPull()
        Result.success()
    }
}
