/*
 * Opens the popup's link through UrlRouter with source "popup". The dialog is dismissed when the
 * router succeeds, and the login screen opens when it fails. The click is tracked either way.
 */
package app.framework.common

import android.view.View
import app.framework.common.ui.login.LoginActivity
import app.framework.common.view.actiondialog.ActionDialog4
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.ui.navigation.UrlRouter
import yb.ActionDialogData

class DetailPopupClickListener(
    private val fragment: ActionDialogDelegateFragment,
    private val detail: ActionDialogData,
    private val dialog: ActionDialog4
) : View.OnClickListener {
    override fun onClick(v: View) {
        val urlRouter = UrlRouter();
        // A false result keeps the dialog open and starts LoginActivity instead.
        val result = urlRouter.openUrl(fragment.requireContext(), detail.link, "popup")
        if (!result) {
            LoginActivity.start(fragment.requireContext())
        }else{
            dialog.dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
