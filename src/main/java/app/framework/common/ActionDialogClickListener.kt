/*
 * Handles a click on an action dialog button. For the three exit types, it either goes back or
 * finishes the hosting activity, depending on whether the page is listed in
 * ActionDialogTypes.backPressPages. It then reports the click to Sensors analytics.
 */
package app.framework.common

import android.view.View
import app.framework.common.view.actiondialog.ActionDialogTypes
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ActionDialogClickListener(
    private val type: String,
    private val page: String,
    private val fragment: ActionDialogDelegateFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            "enter" -> {
            }
            "exit_from_unlock" -> {
            }
            "exit", "exit_from_vip", "exit_from_free" -> {
                // Listed pages go back, the others close the activity.
                if (ActionDialogTypes.backPressPages.contains(page)) {
                    // If the host is a BaseActivity, its onBackPressed first offers the exit to
                    // handleExitAction.
                    fragment.requireActivity().onBackPressed()
                } else {
                    fragment.requireActivity().finish()
                }
            }


        }
        // The click is tracked for every type, including types that take no action here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
