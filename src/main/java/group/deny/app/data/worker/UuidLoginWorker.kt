/*
 * Signs the device in by UUID as a WorkManager job. It picks a device identifier, preferring the
 * advertising ID and otherwise using the local install ID. It builds a timestamp and a hashed
 * device value, calls the UUID login only when no user is signed in, then records the registration
 * time. Finally it shows a toast and broadcasts a login intent.
 */
package group.deny.app.data.worker

import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.framework.common.injection.RepositoryProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import preference.AppPreferences
import group.deny.app.analytics.AnalyticsTracker
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import oc.AppInstallInfo as InstallIdUtil
import util.ToastUtil
import t7.ViewBindings

/**
 * UUID登录后台任务
 *
 * 功能：
 * 1. 获取广告ID作为设备标识
 * 2. 调用UUID登录接口
 * 3. 更新最后注册时间
 * 4. 显示注册成功通知
 */
class UuidLoginWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
  /**
   * Replaced in both the try and catch paths before the login call uses it.
   */
  private var timestamp = System.currentTimeMillis() / 1000
  private var deviceHash = ""

  override suspend fun doWork(): Result = coroutineScope {
    val authRepository = RepositoryProvider.getAuthRepository()

    // 第一步：获取广告ID或本地安装ID作为设备标识
    withContext(Dispatchers.IO) {
      try {
        // 尝试获取Google广告ID
        var uuid = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).id ?: ""

        // 过滤无效ID（全是0、下划线或连字符的ID）
        val pattern = Pattern.compile("^[0_\\-]+$")
        // Falls back to the install ID when the advertising ID is empty or made only of zeros,
        // underscores and hyphens.
        if (!(uuid.isNotEmpty() && !pattern.matcher(uuid).matches())) {
          uuid = InstallIdUtil.getInstallId(applicationContext)
        } else {
          // 广告ID有效，保存
          InstallIdUtil.save(uuid)
          // Only a usable advertising ID is saved and set as the device ID; the fallback path
          // changes neither.
          RepositoryProvider.setDeviceId(uuid)
        }

        timestamp = System.currentTimeMillis()
        deviceHash = ViewBindings.getMD5(uuid + "SALT_PLACEHOLDER" + timestamp)
      } catch (_: Exception) {
        // 广告ID获取失败，使用本地安装ID兜底
        val uuid = InstallIdUtil.getInstallId(applicationContext)
        timestamp = System.currentTimeMillis()
        deviceHash = ViewBindings.getMD5(uuid + "SALT_PLACEHOLDER" + timestamp)
      }
    }

    // 第二步：调用UUID登录接口
    if (RepositoryProvider.getUserId() <= 0) {
      // On this Single chain, blockingGet returns the error or null and blocks until login
      // finishes; tracking runs only on success.
      val throwable = authRepository.loginWithUUID(timestamp, deviceHash).doOnSuccess {
        AnalyticsTracker.trackUser(it.id)
      }.ignoreElement().blockingGet()
      if (throwable != null) {
        // On failure the job ends without storing the register time, toasting or broadcasting.
        return@coroutineScope Result.failure()
      }
    }

    // 第三步：更新最后注册时间
    val preferences = AppPreferences.mPreferences
    // Written even when login was skipped because a user ID already exists.
    preferences.edit { putLong("auto_register_time", System.currentTimeMillis()) }

    // 第四步：显示注册成功通知
    withContext(Dispatchers.Main) { ToastUtil.notifyRegistered(applicationContext) }
    // Screens shown meanwhile (the mine tab's top-up tip, UpToFragment) read the signed-in user again.
    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("elritix.intent.action.USER_LOGIN"))

    Result.success()
  }
}
