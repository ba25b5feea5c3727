/*
 * Routes a click by type to one of two handlers, each casting the untyped target and payload to
 * the classes it needs; a mismatched pairing throws ClassCastException at click time. Type 0
 * forwards an infringement report's type to the dialog callback, any other type goes to check-in,
 * and both then record the click with Sensors.
 */
package app.framework.common.ui.bookdetail

import android.view.View
import app.framework.common.ui.rewards.epoxy.MissionCheckInItem
import app.framework.common.ui.rewards.epoxy.status
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.bookstore.model.CheckInDay
import app.bookstore.model.InfringementReport

class BookDetailClickListener3(val type: Int, val target:Any, val payload:Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0->{
                onTortClick(v)
            }
            else->{
                onCheckInClick(v)
            }
        }
    }
    fun onTortClick(v: View?) {
        val dialog = target as BookInfringementReportDialog
        val tort = payload as InfringementReport
        dialog.onTortSelected?.invoke(tort.type)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun onCheckInClick(v: View?) {
        val checkInDay = target as CheckInDay
        val item = payload as MissionCheckInItem
        // The check-in listener is skipped only when the day's status is "signed" and the item's
        // day at its position is also checked.
        if (checkInDay.status == "signed" && item.sign.days[item.position].isChecked) {
            // Already signed: only the click is tracked
        } else {
            item.checkInListener?.invoke(checkInDay)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
