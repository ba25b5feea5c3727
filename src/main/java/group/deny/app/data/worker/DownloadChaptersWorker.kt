/*
 * Downloads the chapters of a book that are not cached yet, in the background, and posts
 * notifications as it goes. doWork reads the book id, name and count from the input data. It loads
 * the chapter list and the cached ids through the book repository, then fetches each missing
 * chapter in turn and reports fractional progress. Every notification goes through
 * showNotification, which creates the channel when it is needed and reuses one builder kept in a
 * field. Any exception other than cancellation ends in a failure notification and a failure
 * result.
 */
package group.deny.app.data.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.fetchChaptersWithFlags
import com.elritix.data.getBookRemote
import com.elritix.data.getBookSubscription
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

class DownloadChaptersWorker(
  context: Context,
  params: WorkerParameters
) : CoroutineWorker(context, params) {

  private val notificationManager: NotificationManager by lazy {
    applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }

  /**
   * Created on the first showNotification call and reused after that, so settings from an earlier
   * call, such as a content intent, stay on later notifications.
   */
  private var notificationBuilder: NotificationCompat.Builder? = null

  private fun showNotification(content: String, intent: Intent? = null) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel exists only on API 26 and above and is created just once; older versions rely
      // on the builder's priority instead.
      if (notificationManager.getNotificationChannel("novelwolf-download-channel") == null) {
        val channel = NotificationChannel(
          "novelwolf-download-channel",
          "NovelWolf Download Notifications",
          NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.setShowBadge(true)
        channel.description = "NovelWolf Download Notifications"
        notificationManager.createNotificationChannel(channel)
      }
    }
    val builder = notificationBuilder ?: NotificationCompat.Builder(
      applicationContext,
      "novelwolf-download-channel"
    ).apply {
      setOnlyAlertOnce(true)
    }.also {
      notificationBuilder = it
    }
    builder.setSmallIcon(R.mipmap.ic_launcher)
    intent?.let {
      // API 31 and above require an explicit mutability flag on a PendingIntent, so FLAG_IMMUTABLE
      // is used there.
      val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE
      } else {
        PendingIntent.FLAG_CANCEL_CURRENT
      }
      PushAutoTrackHelper.hookIntentGetActivity(applicationContext, 102, intent, flags)
      val pendingIntent = PendingIntent.getActivity(applicationContext, 102, intent, flags)
      PushAutoTrackHelper.hookPendingIntentGetActivity(
        pendingIntent,
        applicationContext,
        102,
        intent,
        flags
      )
      builder.setContentIntent(pendingIntent)
    }
    builder.setContentTitle(content)
    builder.setAutoCancel(true)
    builder.priority = NotificationCompat.PRIORITY_HIGH
    // A time-based id means calls made in different milliseconds post separate notifications
    // rather than replacing one another.
    val notificationId = System.currentTimeMillis().toInt()
    val notification = builder.build()
    notificationManager.notify(notificationId, notification)
    PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification)
  }

  override suspend fun doWork(): Result {
    // Missing keys fall back to -1 for the id, an empty name and a count of 0, which below means
    // all chapters.
    val bookId = inputData.getInt("book_id", -1)
    val bookName = inputData.getString("book_name") ?: ""
    val count = inputData.getInt("count", 0)
    return try {
      coroutineScope {
        val bookRepository = RepositoryProvider.getBookRepository()
        val chapters = bookRepository.getBookRemote(bookId, false).blockingGet()
          .let {
            // A positive count keeps only the first count chapters, e.g. count 5 keeps indices 0
            // to 4; zero or a negative count keeps the whole list.
            if (count > 0) {
              it.subList(0, count)
            } else {
              it
            }
          }
        bookRepository.getBookSubscription(bookId).blockingGet()
        // blockingFirst takes only the first emitted set of cached ids; those ids are strings,
        // hence the toString on each chapter id.
        val cachedChapters = bookRepository.getCachedChapterIds(bookId).blockingFirst()
        // Only chapters that are not cached yet get downloaded
        val needToDownChapters =
          chapters.filter { !cachedChapters.contains(it.id.toString()) }.map { it.id }
        val downloadingNow =
          String.format(applicationContext.getString(R.string.download_downloading_now), bookName)
        // When every chapter is already cached, both this start notification and the success
        // notification below are skipped.
        if (needToDownChapters.isNotEmpty()) {
          showNotification(downloadingNow)
        }
        needToDownChapters
          .forEachIndexed { index, id ->
            bookRepository
              .fetchChaptersWithFlags(bookId, id, false)
              .doOnSuccess {
                // doOnSuccess is not suspending, so setProgress is run through runBlocking. With 3
                // chapters it reports 0.33, 0.67 and 1.
                runBlocking {
                  setProgress(
                    workDataOf("download_progress" to (index + 1) * 1.0f / needToDownChapters.size)
                  )
                }
              }
              .blockingGet()
          }
        if (needToDownChapters.isNotEmpty()) {
          val intent = Intent("elritix.intent.action.NAVIGATION").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // The deep link path embeds the book id, e.g. book 42 gives /novel/read/42; setPackage
            // keeps the intent inside this app.
            data = Uri.Builder()
              .authority("navigator")
              .scheme("novelwolf")
              .path(String.format("/novel/read/%d", bookId))
              .build()
            setPackage(applicationContext.packageName)
          }
          showNotification(
            String.format(
              applicationContext.getString(R.string.download_has_been_successfully),
              bookName
            ),
            intent
          )
        }
      }
      Result.success()
    } catch (ex: Exception) {
      // Cancellation is rethrown so a stopped worker neither posts the failure notification nor
      // returns a failure result.
      if (ex is CancellationException) throw ex
      showNotification(
        String.format(
          applicationContext.getString(R.string.download_occurs_failure),
          bookName
        )
      )
      Result.failure()
    }
  }
}
