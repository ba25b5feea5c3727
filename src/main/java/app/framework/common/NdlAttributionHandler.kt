/*
 * Takes self-attribution results and posts each non-empty URL to the application's deepLinkData,
 * marked with ddl_type. It also clears the clipboard when asked.
 */
package app.framework.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import group.deny.attribution.AttributionListener
import group.deny.attribution.AttributionManager
import group.deny.attribution.AttributionData

class NdlAttributionHandler(
  private val application: MatrixApplication,
) : AttributionListener {
  override fun onAttributionData(ndlData: AttributionData) {
    val url = ndlData.url
    if (url.isEmpty()) {
      return
    }
    // The added query parameter lets the receiver tell these links apart from other deep-link
    // sources.
    val deepLinkUri = Uri.parse(url).buildUpon()
      .appendQueryParameter("ddl_type", "ddl_type_self_attribution")
      .build()
    application.deepLinkData.postValue(deepLinkUri)
  }

  override fun clearClipboard() {
    val manager = AttributionManager.instance.value
    // Android P and later can clear the clip directly. Older versions overwrite it with an empty
    // plain-text clip instead. Any exception is swallowed, so clipboard failures never reach the
    // caller.
    try {
      val clipboardManager = manager.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        clipboardManager.clearPrimaryClip()
      } else {
        val emptyClip = ClipData.newPlainText(null, "")
        clipboardManager.setPrimaryClip(emptyClip)
      }
    } catch (e: Exception) {
    }
  }
}
