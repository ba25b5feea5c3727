/*
 * Schedules one-time background jobs through WorkManager. Each job runs under a unique work name,
 * so a new call replaces the unfinished job of that name, or for the ad conversion job is appended
 * after it. Most enqueue methods pass a worker tag to createWorkRequest, which picks the worker
 * class, the constraints and the input data built by createData. The book download builds its
 * request inline and uses the book id as its name. The shared workManager must be assigned before
 * any method runs, and callers can feed getWorkInfosByTag results into dispatchWorkInfo to turn
 * job states into listener callbacks.
 */
package group.deny.app.data.worker

import androidx.lifecycle.LiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest
import group.deny.common.BindAppIdWorker

internal object WorkScheduler {
  /**
   * Assigned once from outside before any method here runs; reading it earlier throws
   * UninitializedPropertyAccessException. Every request in this object goes through this one
   * instance.
   */
  lateinit var workManager: WorkManager

  /**
   * Queues a download for one book with ignore_cache always false. The book id string is both the
   * unique work name and the tag, so a repeat call for the same book cancels its unfinished
   * download, while other books run independently. Callers can watch it with
   * getWorkInfosByTag(bookId.toString()); book 42 gets the name and tag "42".
   */
  fun enqueueDownloadBook(
      bookId: Int,
      subscribeOnly: Boolean): Unit {
    val data = createData(
        "book_id" to bookId,
        "ignore_cache" to false,
        "subscribe_only" to subscribeOnly
    )
    val request = workManager.beginUniqueWork(
        bookId.toString(),
        ExistingWorkPolicy.REPLACE,
        OneTimeWorkRequest.Builder(DownloadBookWorker::class.java)
            .setInputData(data)
            .addTag(bookId.toString())
            .build()
    )
    request.enqueue()
  }

  /**
   * Returns live WorkInfo updates for every request carrying this tag. Each request built here is
   * tagged, with its worker tag or, for downloads, with the book id.
   */
  fun getWorkInfosByTag(tag: String): LiveData<List<WorkInfo>> {
    return workManager.getWorkInfosByTagLiveData(tag)
  }

  fun enqueueTapjoy() {
    // The cast holds because every branch of createWorkRequest builds a OneTimeWorkRequest; the
    // same is true for each enqueue method below.
    val request = workManager.beginUniqueWork(
        "TapjoyWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("TapjoyWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  /**
   * Tells the ads config worker to skip its cache. Its branch in createWorkRequest dereferences
   * data with !!, so the data argument is required there.
   */
  fun enqueueAdsConfigSync(): Unit {
    val data = createData(
        "EXTRA_IGNORE_CACHE" to true
    )
    val request = workManager.beginUniqueWork(
        "AdsConfigSyncWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("AdsConfigSyncWorker", data) as OneTimeWorkRequest
    )
    request.enqueue()
  }

  fun enqueueUuidLogin() {
    val request = workManager.beginUniqueWork(
        "UuidLoginWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("UuidLoginWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  fun enqueueBookHistoryPull() {
    val request = workManager.beginUniqueWork(
        "BookHistoryPullWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("BookHistoryPullWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  fun enqueueBookshelfPull() {
    val request = workManager.beginUniqueWork(
        "BookshelfPullWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("BookshelfPullWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  /**
   * The unique name is fixed rather than per book. With REPLACE, a second call made before the
   * first request finishes cancels the first, and only the later book id is sent.
   */
  fun addToBookshelf(bookId: Int) {
    val data = createData("book_id" to bookId)
    val request = workManager.beginUniqueWork(
        "AddToBookshelfWorker", ExistingWorkPolicy.REPLACE,
        createWorkRequest("AddToBookshelfWorker", data) as OneTimeWorkRequest
    )
    request.enqueue()
  }

  /**
   * Turns a tag's WorkInfo list into listener calls by looking only at the first entry. An empty
   * list counts as complete. SUCCEEDED calls onComplete, FAILED calls onFailed and RUNNING calls
   * onRunning. ENQUEUED, BLOCKED and CANCELLED call nothing, so a cancelled job never reports
   * back. When several requests share a tag, the list order decides which one is reported.
   */
  fun dispatchWorkInfo(
    workInfos: List<WorkInfo>,
    callback: WorkStateListener
  ) {
    when {
      workInfos.isEmpty() -> callback.onComplete()
      else -> {
        val workInfo = workInfos[0]
        if (workInfo.state == WorkInfo.State.SUCCEEDED) callback.onComplete()
        if (workInfo.state == WorkInfo.State.FAILED) callback.onFailed()
        if (workInfo.state == WorkInfo.State.RUNNING) {
          val progress = workInfo.progress.keyValueMap["download_progress"]
          if (progress is Float) {
            progress.toFloat()
          }
          callback.onRunning()
        }
      }
    }
  }

  fun enqueueBookHistoryPush() {
    val request = workManager.beginUniqueWork(
        "BookHistoryPushWorker", ExistingWorkPolicy.REPLACE,
        createWorkRequest("BookHistoryPushWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  fun enqueueBookshelfPush() {
    // is_first is always false from this entry point; the worker's branch in createWorkRequest
    // requires data.
    val data = createData("is_first" to false)
    val request = workManager.beginUniqueWork(
        "BookshelfPushWorker", ExistingWorkPolicy.REPLACE,
        createWorkRequest("BookshelfPushWorker", data) as OneTimeWorkRequest
    )
    request.enqueue()
  }

  fun enqueuePushRegister() {
    val request = workManager.beginUniqueWork(
        "PushRegisterWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("PushRegisterWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  /**
   * Copies every map entry into the input data, then adds isEmptyReport, which is true only for an
   * empty map. For {"a" to "1"} the data holds a="1" and isEmptyReport=false. A map key named
   * isEmptyReport is overwritten by the flag, because the flag is put last.
   */
  fun enqueueAdCovert(ids: Map<String, String>) {
    val params = mutableListOf<Pair<String, Any?>>()
    ids.forEach { params.add(it.key to it.value) }
    params.add("isEmptyReport" to ids.isEmpty())
    val data = createData(*params.toTypedArray())
    // APPEND, unlike the other methods here, chains this request after any unfinished work of the
    // same name instead of cancelling it, so reports run one after another. If an earlier request
    // in the chain fails or is cancelled, WorkManager marks the appended ones failed or cancelled
    // as well.
    workManager.beginUniqueWork(
        "AdCovertWorker",
        ExistingWorkPolicy.APPEND,
        createWorkRequest("AdCovertWorker", data) as OneTimeWorkRequest
    ).enqueue()
  }

  fun enqueueReadingReport() {
    val request = workManager.beginUniqueWork(
        "ReadingReportWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("ReadingReportWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  /**
   * The preferences are stored as an int array under extra_prefers. Data has a size limit, and
   * building data above it throws.
   */
  fun enqueueSaveUserPrefers(prefers: IntArray) {
    val data = createData("extra_prefers" to prefers)
    workManager.beginUniqueWork(
        "SaveUserPrefersWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("SaveUserPrefersWorker", data) as OneTimeWorkRequest
    ).enqueue()
  }

  fun enqueueBindAppId() {
    workManager.beginUniqueWork(
            "BindAppIdWorker",
            ExistingWorkPolicy.REPLACE,
            createWorkRequest("BindAppIdWorker") as OneTimeWorkRequest
    ).enqueue()
  }

  fun enqueueFinishBenefits() {
    val request = workManager.beginUniqueWork(
        "FinishBenefitsWorker",
        ExistingWorkPolicy.REPLACE,
        createWorkRequest("FinishBenefitsWorker") as OneTimeWorkRequest
    )
    request.enqueue()
  }

  fun enqueueReaderRewardSwitch() {
    workManager.beginUniqueWork(
            "ReaderRewardSwitchWorker",
            ExistingWorkPolicy.REPLACE,
            createWorkRequest("ReaderRewardSwitchWorker") as OneTimeWorkRequest
    ).enqueue()
  }

  /**
   * Maps a worker tag to its one-time request and always tags the request with the same string, so
   * getWorkInfosByTag(tag) finds it. Only UuidLoginWorker and AddToBookshelfWorker wait for a
   * connected network; the rest have no constraints. Branches that use data!! throw
   * NullPointerException when data is null, and an unknown tag throws IllegalArgumentException.
   */
  fun createWorkRequest(tag: String, data: Data? = null): WorkRequest {
    return when (tag) {
      "UuidLoginWorker" -> {
        OneTimeWorkRequest.Builder(UuidLoginWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .addTag(tag)
            .build()
      }
      "AddToBookshelfWorker" -> {
        OneTimeWorkRequest.Builder(AddToBookshelfWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(data!!)
            .addTag(tag)
            .build()
      }
      "BookHistoryPullWorker" -> {
        OneTimeWorkRequest.Builder(BookHistoryPullWorker::class.java)
            .addTag(tag)
            .build()
      }
      "BookshelfPullWorker" -> {
        OneTimeWorkRequest.Builder(BookshelfPullWorker::class.java)
            .addTag(tag)
            .build()
      }
      "BookHistoryPushWorker" -> {
        OneTimeWorkRequest.Builder(BookHistoryPushWorker::class.java)
            .addTag(tag)
            .build()
      }
      "BookshelfPushWorker" -> {
        OneTimeWorkRequest.Builder(BookshelfPushWorker::class.java)
            .setInputData(data!!)
            .addTag(tag)
            .build()
      }
      "PushRegisterWorker" -> {
        OneTimeWorkRequest.Builder(PushRegisterWorker::class.java)
            .addTag(tag)
            .build()
      }
      "BindAppIdWorker" -> {
        OneTimeWorkRequest.Builder(BindAppIdWorker::class.java)
            .addTag(tag)
            .build()
      }
      "ReportADIDWorker" -> {
        OneTimeWorkRequest.Builder(ReportADIDWorker::class.java)
            .addTag(tag)
            .build()
      }
      "AdCovertWorker" -> {
        OneTimeWorkRequest.Builder(AdCovertWorker::class.java)
            .setInputData(data!!)
            .addTag(tag)
            .build()
      }
      "ReadingReportWorker" -> {
        OneTimeWorkRequest.Builder(ReadingReportWorker::class.java)
            .addTag(tag)
            .build()
      }
      "SaveUserPrefersWorker" -> {
        OneTimeWorkRequest.Builder(SaveUserPrefersWorker::class.java)
            .setInputData(data!!)
            .addTag(tag)
            .build()
      }
      "AdsConfigSyncWorker" -> {
        OneTimeWorkRequest.Builder(AdsConfigSyncWorker::class.java)
            .setInputData(data!!)
            .addTag(tag)
            .build()
      }
      "TapjoyWorker" -> {
        OneTimeWorkRequest.Builder(TapjoyWorker::class.java)
            .addTag(tag)
            .build()
      }
      "GetVipDailyRewardsWorkerFox" -> {
        OneTimeWorkRequest.Builder(GetVipDailyRewardsWorkerFox::class.java)
            .addTag(tag)
            .build()
      }
      "PointWallWorker" -> {
        OneTimeWorkRequest.Builder(PointWallWorker::class.java)
            .addTag(tag)
            .build()
      }
      "GetVipDailyRewardsWorker" -> {
        OneTimeWorkRequest.Builder(GetVipDailyRewardsWorker::class.java)
            .addTag(tag)
            .build()
      }
      "SplashActWorker" -> {
        OneTimeWorkRequest.Builder(SplashActWorker::class.java)
            .addTag(tag)
            .build()
      }
      "FinishBenefitsWorker" -> {
        OneTimeWorkRequest.Builder(FinishBenefitsWorker::class.java)
            .addTag(tag)
            .build()
      }
      "ReportCatchLogsWorker" -> {
        OneTimeWorkRequest.Builder(ReportCatchLogsWorker::class.java)
            .addTag(tag)
            .build()
      }
      "ShieldChapterWorker" -> {
        OneTimeWorkRequest.Builder(ShieldChapterWorker::class.java)
            .addTag(tag)
            .build()
      }
      "H5OfflineCheckWorker" -> {
        OneTimeWorkRequest.Builder(H5OfflineCheckWorker::class.java)
            .addTag(tag)
            .build()
      }
      "ActFetcherWorker" -> {
        OneTimeWorkRequest.Builder(ActFetcherWorker::class.java)
            .addTag(tag)
            .build()
      }
      "InitBookshelfWorker" -> {
        OneTimeWorkRequest.Builder(InitBookshelfWorker::class.java)
            .addTag(tag)
            .build()
      }
      "NewUserRecommendWorker" -> {
        OneTimeWorkRequest.Builder(NewUserRecommendWorker::class.java)
            .addTag(tag)
            .build()
      }
      "ReaderRewardSwitchWorker" -> {
        OneTimeWorkRequest.Builder(ReaderRewardSwitchWorker::class.java)
            .addTag(tag)
            .build()
      }
      "AsyncUserPreferenceWorker" -> {
        OneTimeWorkRequest.Builder(AsyncUserPreferenceWorker::class.java)
            .addTag(tag)
            .build()
      }
      else -> throw IllegalArgumentException("no such TAG to create workRequest")
    }
  }

  /**
   * Builds WorkManager input Data from key-value pairs in order, so a repeated key keeps its last
   * value. put accepts null and the types Data supports, such as Int, Boolean, String and
   * IntArray, and throws IllegalArgumentException for other types.
   */
  private fun createData(vararg params: Pair<String, Any?>): Data {
    val builder = Data.Builder()
    params.forEach {
      builder.put(it.first, it.second)
    }
    return builder.build()
  }
}
