/*
 * Downloads a chosen range of a book's chapters in the background as a WorkManager coroutine
 * worker, with a notification that shows progress and has a cancel button. doWork reads the book
 * id and chapter bounds from the input data and cuts the remote catalog to that range. It drops
 * chapters already stored, then fetches the rest one at a time and adds each success to
 * completedChapterIds. A broadcast receiver sets the companion's downloadAction flag when cancel
 * is tapped, and the loop checks that flag before each chapter. Every exit saves the full set of
 * ids and a state through the repository, and the notification helpers share one builder, one pair
 * of views and the companion's book id.
 */
package group.deny.app.data.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.download.manage.ChapterDownloadManageActivity
import com.elritix.data.clearLocalBooks
import com.elritix.data.fetchChaptersWithFlags
import com.elritix.data.getBookRemote
import com.elritix.data.getBookSubscription
import mapper.toDomain
import com.novelwolf.app.R
import io.reactivex.functions.Consumer
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import com.elritix.common.transform.ExceptionTransform

/**
 * One instance serves one run; its fields hold the notification pieces and the counts that doWork
 * and the notification helpers share, while state that lasts across runs lives in the companion.
 */
class DownloadChaptersWorkerNovelCat(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Resolved on first use, then reused by every notify and cancel through the
     * notificationManager getter.
     */
    private val notificationManagerLazy: NotificationManager by lazy {
        this.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The builder is created once per instance by showDownloadNotification; notification is what
     * it built, and progress and showFinishedNotification post it again.
     */
    internal var notificationBuilder: NotificationCompat.Builder? = null
    internal var notification: Notification? = null
    /**
     * Expanded (customView) and collapsed (smallView) layouts; showDownloadNotification creates
     * them and the later helpers edit them in place.
     */
    private var customView: RemoteViews? = null
    private var smallView: RemoteViews? = null
    /**
     * Registered only when there are chapters to fetch, so on an empty run it stays null and the
     * unregister calls do nothing.
     */
    private var cancelReceiver: CancelClickReceiver? = null

    /**
     * Chapters held locally, earlier runs included; passed as the third argument of
     * saveReadProgress.
     */
    private var downloadedCount = 0
    private val completedChapterIds = mutableSetOf<Int>()

    override suspend fun doWork(): Result = coroutineScope{
        val bookId = inputData.getInt("book_id", -1)
        val bookName = inputData.getString("book_name") ?: ""
        inputData.getInt("count", 0)
        val endChapterId = inputData.getInt("end_chapter_id", 0)
        val startChapterId = inputData.getInt("start_chapter_id", 0)

        // Kept in the companion because progress, finish and cancel use it as the notification id,
        // without bookId being passed to them.
        // Cleared when the run ends: the download manager reads it as the book downloading now.
        FEATURE_DOWNLOAD_BOOK_ID = bookId
        val bookRepository = RepositoryProvider.getBookRepository()
        val accountRepository = RepositoryProvider.getBookshelfRepository()

        try {
            // 从本地数据库读取当前用户的书籍
            val store = bookRepository.dataSource
            val database = store.database
            val userId = store.getUserId()
            // The book must have a locally stored sync task; with none the run ends as success
            // without posting a notification or saving progress.
            val bookEntity = database.provider.db.syncDao().findTaskById(bookId)
            val bookItem =
                bookEntity?.let { it.toDomain() } ?: return@coroutineScope Result.success()
            // 获取已下载章节列表
            val downloadedChapters = bookRepository.getDownloadedChapterIds(bookId)
            // Seeded with earlier downloads, so every save below writes the full set, not just
            // this run's chapters (and a run whose catalog request fails keeps the earlier ones).
            completedChapterIds.addAll(downloadedChapters)
            // The count kept with the download is of all its chapters too, the earlier ones included.
            downloadedCount = completedChapterIds.size

            // blockingGet waits on the Rx call inside the coroutine; an error here is thrown into
            // the catch below, which still saves the earlier chapter ids.
            val catalogs = bookRepository.getBookRemote(bookId, false).blockingGet()
            // indexOfFirst gives -1 when no catalog entry has the id, and the slice below turns
            // that into the first or the last chapter.
            val startIndex = catalogs.indexOfFirst { it.id == startChapterId }
            val endIndex = catalogs.indexOfFirst { it.id == endChapterId }
            // The end bound of subList is exclusive, hence the +1: for catalog ids 10, 11, 12, 13
            // with start 11 and end 12, the indices are 1 and 2, and subList(1, 3) keeps chapters
            // 11 and 12; an unknown end id gives subList(1, 4).
            val catalog = catalogs.subList(if (startIndex < 0) 0 else startIndex, if (endIndex < 0) {
                catalogs.size - 1
            } else {
                endIndex
            } + 1)

            val chapterInfo = bookRepository.getBookSubscription(bookId).blockingGet()

            val chapterIds = ArrayList<Int>()

            // 过滤出未下载的章节
            val newChapters = catalog.filter { !downloadedChapters.contains(it.id) }
            chapterIds.addAll(newChapters.map { it.id })
            // Counts only the chapters still to fetch, so it is the progress bar's maximum, not
            // the size of the range.
            val totalCount = chapterIds.size

            // State 2 is written before any fetch, even when nothing is left to download; each
            // exit below overwrites it with 0, or with 1 on the retry path.
            bookRepository.saveReadProgress(bookId, 2, 0, 0)

            if (totalCount > 0) {
                // downloadAction lives in the companion and outlasts a run, so without this reset
                // a 6 left by an earlier cancel would stop this run at its first chapter.
                downloadAction = 0

                // 注册取消下载的广播接收器
                cancelReceiver = CancelClickReceiver()
                val filter = IntentFilter().apply {
                    addAction("cancel_notification_click")
                }
                // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, which keeps
                // broadcasts from other apps out; older releases take no flag.
                if (Build.VERSION.SDK_INT >= 33) applicationContext.registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else applicationContext.registerReceiver(cancelReceiver, filter)

                // 显示下载中的通知
                var downloadNotificationMessage = applicationContext.getString(R.string.download_page_notification_ing).format(bookName)
                // Posted under bookId, the same id FEATURE_DOWNLOAD_BOOK_ID now holds, so the
                // later updates and cancels reach this notice.
                showDownloadNotification(downloadNotificationMessage, bookId)

                // 书籍不在书架中时加入书架
                if ((accountRepository.getFavoriteBookShelf(bookId).blockingFirst() as List<*>).isEmpty()) {
                    // A full library (or a failed add) leaves the book off the shelf; the download goes on.
                    accountRepository.addToDefaultLibrary(bookId).onErrorComplete().subscribe()
                }

                // i is the position in chapterIds and also moves on past failed chapters;
                // processIndex is the next progress step as a fraction, advanced in tenths.
                var i = 0
                var processIndex = 0F
                for (chapterId in chapterIds) {
                    // The flag is read once per chapter, so a cancel takes effect before the next
                    // fetch, not during the current one. Value 2 stops and keeps what was downloaded.
                    // Value 6 stops and also clears local books. Both end the run as done, so a
                    // download queued behind it still runs.
                    when (downloadAction) {
                        2 -> {
                            cancelNotify()
                            // 保存已下载的章节ID
                            bookRepository.saveDownloadedChapterIds(bookId, completedChapterIds.toList())
                            bookRepository.saveReadProgress(bookId, 0, downloadedCount, 0)
                            cancelReceiver?.let { applicationContext.unregisterReceiver(it) }
                            return@coroutineScope Result.success()
                        }
                        // 6：用户在通知中点击了取消
                        6 -> {
                            cancelNotify()
                            // 取消时也要保存下载进度
                            bookRepository.saveDownloadedChapterIds(bookId, completedChapterIds.toList())
                            bookRepository.saveReadProgress(bookId, 0, downloadedCount, 0)
                            bookRepository.clearLocalBooks()
                            cancelReceiver?.let { applicationContext.unregisterReceiver(it) }
                            return@coroutineScope Result.success()
                        }
                        else -> {
                            val chapterResult = bookRepository.fetchChaptersWithFlags(
                                bookId, chapterId, false
                            )
                            // doOnSuccess runs only for a fetched chapter, so completedChapterIds
                            // and downloadedCount grow only on success.
                            chapterResult.doOnSuccess(Consumer {
                                runBlocking {
                                    // 记录已下载的章节ID
                                    completedChapterIds.add(chapterId)
                                    downloadedCount ++

                                    val currentIndex = i
                                    // An update fires only when the index reaches the next tenth
                                    // of totalCount. With 20 chapters the steps fall at indices 0,
                                    // 2, 4 … 18 and show 1/20, 3/20 … 19/20. After ten steps
                                    // processIndex passes 1 and updates stop, and the finished
                                    // notice then replaces the bar.
                                    val showRatio = currentIndex == (totalCount * processIndex).toInt() && processIndex < 1.0F
                                    if (showRatio) {
                                        // 更新下载进度通知
                                        downloadNotificationMessage = applicationContext.getString(R.string.download_page_notification_ing).format(bookName)
                                        progress(currentIndex + 1, totalCount, downloadNotificationMessage)
                                        processIndex += 0.1F
                                    }
                                }
                            }).ignoreElement().blockingGet()?.apply {
                                // Only an error resolved to code -1 ends the run for a retry and
                                // saves state 1; any other failure skips this chapter and the loop
                                // goes on.
                                if (ExceptionTransform.toResolvedError(this).code == -1) {
                                    cancelNotify()
                                    // 保存已下载的章节ID
                                    bookRepository.saveDownloadedChapterIds(bookId, completedChapterIds.toList())
                                    bookRepository.saveReadProgress(bookId, 1, downloadedCount, 0)
                                    cancelReceiver?.let { applicationContext.unregisterReceiver(it) }
                                    return@coroutineScope Result.retry()
                                }
                            }
                        }
                    }
                    i++
                }

                // 下载完成
                val successMessage = applicationContext.getString(R.string.download_page_notification_success).format(bookName)
                // Shows the done message and unregisters the receiver; it is reached even when
                // some chapters failed.
                showFinishedNotification(successMessage)
            }

            // 确保最终保存下载结果
            bookRepository.saveDownloadedChapterIds(bookId, completedChapterIds.toList())
            bookRepository.saveReadProgress(bookId, 0, downloadedCount, 0)

            Result.success()
        } catch (e: Exception) {
            // Any exception, such as a failed catalog or shelf request, still ends in success, so
            // WorkManager does not retry; the progress made so far is saved first.
            cancelNotify()
            // 保存下载进度
            bookRepository.saveDownloadedChapterIds(bookId, completedChapterIds.toList())
            bookRepository.saveReadProgress(bookId, 0, downloadedCount, 0)
            cancelReceiver?.let { applicationContext.unregisterReceiver(it) }
            Result.success()
        }
    }.also { FEATURE_DOWNLOAD_BOOK_ID = 0 }

    private fun showDownloadNotification(message: String, bookId: Int) {
        // 确保通知渠道已创建
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel id passed to the builder below.
            val channelId = "novelwolf-download-channel"
            
            // 检查通道是否已存在
            val existingChannel = notificationManager.getNotificationChannel(channelId)
            // The channel is created only when absent, so later runs reuse it as it stands.
            if (existingChannel == null) {
                val channelName = "NovelWolf Download Notifications"
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel = NotificationChannel(channelId, channelName, importance)

                mChannel.enableLights(true)
                mChannel.lightColor = Color.RED
                mChannel.setShowBadge(true)
                mChannel.description = "NovelWolf Download Notifications"

                notificationManager.createNotificationChannel(mChannel)
            }
        }

        // Built once per worker; setOnlyAlertOnce stops the repeated posts from alerting again.
        if (notificationBuilder == null) {
            notificationBuilder = NotificationCompat.Builder(applicationContext, "novelwolf-download-channel")
            notificationBuilder?.setOnlyAlertOnce(true)
        }

        notificationBuilder?.run {
            setSmallIcon(R.mipmap.ic_launcher)
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_HIGH)

            // A maximum of 0 leaves the bar empty until progress sets real bounds.
            customView = RemoteViews(applicationContext.packageName, R.layout.app_download_custom_notification).apply {
                setProgressBar(R.id.book_download_progress, 0, 0, false)
                setTextViewText(R.id.book_download_status, message)

                // Request code 1 with FLAG_CANCEL_CURRENT replaces any cancel intent left by an
                // earlier run. The small view's call uses the same code and intent, so it gets
                // back that same PendingIntent.
                setOnClickPendingIntent(R.id.cancel, PendingIntent.getBroadcast(
                    applicationContext, 1, Intent("cancel_notification_click"), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT
                ))
            }

            smallView = RemoteViews(applicationContext.packageName, R.layout.app_download_custom_notification_small).apply {
                setProgressBar(R.id.book_download_progress, 0, 0, false)
                setTextViewText(R.id.book_download_status, message)

                setOnClickPendingIntent(R.id.cancel, PendingIntent.getBroadcast(
                    applicationContext, 1, Intent("cancel_notification_click"), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                ))
            }

            // setPackage keeps the intent inside this app; bookId is both the extra and the
            // request code, so each book gets its own PendingIntent.
            val intent = Intent(applicationContext, ChapterDownloadManageActivity::class.java).apply {
                putExtra("book_id", bookId)
                setPackage(applicationContext.packageName)
            }

            customView?.apply {
                setOnClickPendingIntent(R.id.book_download_status, PendingIntent.getActivity(
                    applicationContext, bookId
                    , intent
                    , if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                ))
            }

            smallView?.apply {
                setOnClickPendingIntent(R.id.book_download_status, PendingIntent.getActivity(
                    applicationContext, bookId
                    , intent
                    , if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                ))
            }

            // The big view shows when expanded and the small one when collapsed; progress and
            // showFinishedNotification edit these same objects and post notification again without
            // rebuilding it.
            setCustomBigContentView(customView)
            setCustomContentView(smallView)
            
            // 构建通知并显示
            this@DownloadChaptersWorkerNovelCat.notification = build()
            notificationManager.notify(bookId, this@DownloadChaptersWorkerNovelCat.notification)
        }
    }

    /**
     * value is one-based, since the caller passes index + 1, and maxValue is the number of
     * chapters to fetch; both views get the same values so expanded and collapsed agree.
     */
    private fun progress(value: Int, maxValue: Int, message: String) {
        customView?.apply {
            setTextViewText(R.id.book_download_status, message)
            setTextViewText(R.id.book_download_click, applicationContext.getString(R.string.click_to_check_details))
            setTextViewText(R.id.cancel, applicationContext.getString(R.string.cancel))
            setViewVisibility(R.id.cancel, View.VISIBLE)
            setViewVisibility(R.id.book_download_progress, View.VISIBLE)
            setViewVisibility(R.id.book_download_click, View.GONE)

            setProgressBar(R.id.book_download_progress, maxValue, value, false)
        }

        smallView?.apply {
            setTextViewText(R.id.book_download_status, message)
            setTextViewText(R.id.book_download_click, applicationContext.getString(R.string.click_to_check_details))
            setTextViewText(R.id.cancel, applicationContext.getString(R.string.cancel))
            setViewVisibility(R.id.cancel, View.VISIBLE)
            setViewVisibility(R.id.book_download_progress, View.VISIBLE)
            setViewVisibility(R.id.book_download_click, View.GONE)

            setProgressBar(R.id.book_download_progress, maxValue, value, false)
        }

        // 更新通知
        notificationManager.notify(FEATURE_DOWNLOAD_BOOK_ID, notification)
    }

    private fun showFinishedNotification(message: String) {
        // Read from the companion, so this has to run before doWork's end resets the id to 0.
        val bookId = FEATURE_DOWNLOAD_BOOK_ID
        val intent = Intent(applicationContext, ChapterDownloadManageActivity::class.java).apply {
            putExtra("book_id", bookId)
            setPackage(applicationContext.packageName)
        }

        notification?.apply {
            // The request code is the book's, so each book's notice opens the manager at its own row;
            // the status text's taps share its intent (updated, not cancelled, below Android 12).
            contentIntent = PendingIntent.getActivity(
                applicationContext, bookId
                , intent
                , if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        customView?.apply {
            setTextViewText(R.id.book_download_status, message)
            // Hiding the cancel button and the bar and showing the click hint marks the download
            // as done.
            setViewVisibility(R.id.cancel, View.GONE)
            setViewVisibility(R.id.book_download_progress, View.GONE)
            setViewVisibility(R.id.book_download_click, View.VISIBLE)
        }

        smallView?.apply {
            setTextViewText(R.id.book_download_status, message)
            setViewVisibility(R.id.cancel, View.GONE)
            setViewVisibility(R.id.book_download_progress, View.GONE)
            setViewVisibility(R.id.book_download_click, View.VISIBLE)
        }

        // 更新通知
        notificationManager.notify(bookId, notification)

        // 注销取消下载的广播接收器
        cancelReceiver?.let { applicationContext.unregisterReceiver(it) }
    }

    private fun cancelNotify() {
        // Removes the notice posted under the current book id; every stop, retry and error path
        // calls it.
        notificationManager.cancel(FEATURE_DOWNLOAD_BOOK_ID)
    }

    private val notificationManager: NotificationManager
        get() = notificationManagerLazy

    /**
     * Being nested without inner, it holds no worker reference and works only through the
     * companion's downloadAction; it writes only 6.
     */
    class CancelClickReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "cancel_notification_click") {
                downloadAction = 6
            }
        }

    }

    companion object {
        /**
         * Shared by every worker in the process: 0 lets the loop go on, while 2 and 6 stop it
         * before its next chapter.
         */
        var downloadAction = 0
        /**
         * Book id of the run in progress, or 0 when none; doWork sets it at the start and clears
         * it at the end.
         */
        var FEATURE_DOWNLOAD_BOOK_ID = 0
    }
}
