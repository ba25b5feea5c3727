/*
 * Only the key "deeplink" is acted on. Other keys, or a null value for it, return without calling
 * the application.
 */
package app.framework.common

import android.content.SharedPreferences

/**
 * 监听 deeplink 偏好的变化并交给应用处理
 */
class DeepLinkPreferenceListener(
  private val application: MatrixApplication,
) : SharedPreferences.OnSharedPreferenceChangeListener {

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    when (key) {
      "deeplink" -> {
        val deepLink = sharedPreferences.getString(key, null) ?: return
        application.handleFirebaseDeepLink(deepLink)
      }
    }
  }
}
