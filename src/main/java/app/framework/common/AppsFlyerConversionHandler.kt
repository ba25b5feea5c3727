/*
 * Turns marketing-attribution callbacks into deep-link handling, source reports and install events
 * on the application. Conversion data goes through three steps in order. Any "af_ddl" link is
 * decoded and handed to the application. Then, only on a first launch marked "Non-organic", a
 * source is chosen, reported and tracked. Any "deep_link_value" link is then sent on, tagged with
 * that source. App-open attribution only forwards "af_ddl". Both failure callbacks do nothing.
 */
package app.framework.common

import android.net.Uri
import com.appsflyer.AppsFlyerConversionListener
import java.net.URLDecoder
import oc.AppInstallInfo

class AppsFlyerConversionHandler(
  private val application: MatrixApplication,
) : AppsFlyerConversionListener {
  override fun onConversionDataSuccess(conversionInfo: Map<String, Any>?) {
    conversionInfo.toString()
    if (conversionInfo == null) return
    val deepLinkValue = conversionInfo["af_ddl"]
    if (deepLinkValue != null) {
      val deepLink = URLDecoder.decode(deepLinkValue as String, "UTF-8")
      application.handleOneLinkDeepLink(deepLink, ddlSource = "", isSelfAttribution = false)
      val firstLaunch = conversionInfo["is_first_launch"]?.toString() ?: ""
      if (firstLaunch == "true") {
        MatrixApplication.reportAttributionSource(application, "tiktok")
      }
    }
    var isFirstLaunch = conversionInfo["is_first_launch"]?.toString() ?: ""
    var enable = (isFirstLaunch == "true")
    // The map holds Any values, so this compares with equals. A missing or differently spelled
    // status leaves enable false. Example: is_first_launch "true" with af_status "Organic" turns
    // off all reporting below.
    enable = enable && conversionInfo["af_status"] == "Non-organic"
    // default
    var source = "af"
    if (conversionInfo["af_status"] != null
      && conversionInfo["af_status"] == "Non-organic"
      && enable
    ) {
      val mediaSource = conversionInfo["media_source"]
      // A media source that is missing or not a String keeps the default "af".
      source = if (mediaSource is String) mediaSource else "af"
    }
    if (enable) {
      MatrixApplication.reportAttributionSource(application, source)
      AppInstallInfo.trackEvent(application.applicationContext, "12000", source)
      val deepLinkUri: Uri?
      val p = conversionInfo["deep_link_value"]
      if (p != null) {
        val prap = URLDecoder.decode(p as String, "UTF-8")
        deepLinkUri = Uri.parse(prap)
      } else {
        deepLinkUri = null
      }
      if (deepLinkUri != null) {
        val params = deepLinkUri.buildUpon()
          .appendQueryParameter("ddl_media_source", source)
          .build()
        MatrixApplication.trackOneLinkEvent(params, source)
      }
    }
  }

  override fun onConversionDataFail(p0: String?) {
  }

  override fun onAppOpenAttribution(conversionInfo: Map<String, String>?) {
    if (conversionInfo == null) return
    val deepLinkValue = conversionInfo["af_ddl"]
    // 处理 AppsFlyer 回传的 af_ddl
    if (deepLinkValue != null) {
      val deepLink = URLDecoder.decode(deepLinkValue, "UTF-8")
      // Unlike conversion data, this path does no first-launch check, no source report and no
      // install event.
      application.handleOneLinkDeepLink(deepLink, ddlSource = "", isSelfAttribution = false)
    }
  }

  override fun onAttributionFailure(p0: String?) {
  }
}
