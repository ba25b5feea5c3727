/*
 * Turns a click on a range of text into a call of the tips' listener. It then reports that click
 * to the Sensors analytics auto-tracker.
 */
package app.framework.common.ui.bookdetail.epoxy_models

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import decor.ClickSpan

class DetailTopTipsSpan(val tips: DetailTopTips, start: Int, end: Int) :
  ClickSpan(start, end, true) {
  @SensorsDataInstrumented
  override fun onClick(widget: View) {
    tips.listener()
    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
  }
}
