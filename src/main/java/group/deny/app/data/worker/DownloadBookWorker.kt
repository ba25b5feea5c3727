/*
 * Runs as a WorkManager job that downloads the chapters of one book that are not yet cached. It
 * reads the book id and two flags from the input data, then loads the book's chapters, the user's
 * subscription and the cached chapter ids. From these it builds a list of chapter ids to fetch and
 * fetches them one at a time, blocking on each. After each chapter it publishes the fraction done
 * under "download_progress". Any exception during this turns into a failed result.
 */
package group.deny.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.getBookRemote
import com.elritix.data.getBookSubscription
import com.elritix.data.getChapter
import com.elritix.data.ids
import com.elritix.data.isAll
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

class DownloadBookWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        try {
            // A missing book id falls back to -1, which is passed on to the repository calls
            // unchanged.
            val bookId = inputData.getInt("book_id", -1)
            val ignoreCache = inputData.getBoolean("ignore_cache", false)
            val subscribeOnly = inputData.getBoolean("subscribe_only", false)
            val repository = RepositoryProvider.getBookRepository()
            val mangaBook = repository.getBookRemote(bookId, false).blockingGet()
            val subscription = repository.getBookSubscription(bookId).blockingGet()
            // Cached ids come back as strings, so each chapter id is turned into a string with
            // toString() before it is compared with them.
            val cachedChapterIds = repository.getCachedChapterIds(bookId).blockingFirst()
            val downloadedChapterIds = arrayListOf<Int>().also { list ->
                // 添加整本订阅
                if (subscription.isAll) {
                    // A whole-book subscription queues every uncached chapter, whatever its price.
                    val notCachedChapters = mangaBook.filter {
                        !cachedChapterIds.contains(it.id.toString())
                    }
                    list.addAll(notCachedChapters.map {
                        it.id
                    })
                } else {
                    // Example: chapters 1 to 5 with 1 and 2 free, "1" cached, subscription ids [4,
                    // 5] and subscribeOnly false. The list becomes [2, 4, 5], so the total is 3.
                    if (!subscribeOnly) {
                        // 添加免费章节
                        val notCachedFreeChapterIds = mangaBook.filter {
                            it.price == 0 && !cachedChapterIds.contains(it.id.toString())
                        }.map {
                            it.id
                        }
                        list += notCachedFreeChapterIds
                    }
                    // 排除已缓存的章节
                    val notCachedChapterIds = subscription.ids.filter {
                        !cachedChapterIds.contains(it.toString())
                    }
                    list += notCachedChapterIds
                }
            }
            // The total is fixed before the loop, so the progress fraction reaches exactly 1 when
            // the last queued chapter is fetched.
            val totalChapterCount = downloadedChapterIds.size
            var downloadedChapterCount = 0
            for (chapterId in downloadedChapterIds) {
                // Wrapping the Single makes the progress callback run after the chapter arrives
                // and before blockingGet returns.
                val chapterInfo = SingleDoOnSuccess(
                    repository.getChapter(
                        mangaId = bookId,
                        chapterId = chapterId,
                        ignoreCache = ignoreCache
                    )
                ) {
                    // Progress counts the chapter just fetched, so 4 chapters report 0.25, 0.5,
                    // 0.75 and 1. The loop body only runs when the total is nonzero.
                    val progress = (downloadedChapterCount + 1) * 1f / totalChapterCount
                    // setProgress is a suspend function but the success callback is not, so
                    // runBlocking bridges the two.
                    runBlocking {
                        setProgress(workDataOf("download_progress" to progress))
                    }
                }.blockingGet()
                // The counter goes up only after the callback, which is why the callback adds one
                // for the chapter it has just fetched.
                downloadedChapterCount += 1
            }
            Result.success()
        } catch (e: Exception) {
            // An exception from any blocking call, including a failed chapter fetch, stops the
            // loop and ends the job as a failure.
            Result.failure()
        }
    }
}
