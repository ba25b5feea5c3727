/*
 * Handles a dialog button press. type 0 opens the login screen from the expired-login alert with
 * request code 100. Any other type makes the reader force a refresh and show loading. Both
 * branches then report the press to the tracking helper.
 */
package app.framework.common.ui.login

import android.content.DialogInterface
import android.content.Intent
import app.framework.common.ui.reader.ReaderFragment
import app.framework.common.ui.reader.mStateHelper
import app.framework.common.ui.reader.viewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * type must match target: 0 needs a LoginExpiredAlertActivity and any other value needs a
 * ReaderFragment, or the cast throws.
 */
class LoginDialogClickListener(target: Any, val type: Int) : DialogInterface.OnClickListener {
    val target = target

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                (target as LoginExpiredAlertActivity).startActivityForResult(Intent(target, LoginActivity::class.java), 100)
            }
            else -> {
                val fragment = target as ReaderFragment
                fragment.forceRefresh = true
                fragment.viewModel.reload(true)
                fragment.mStateHelper.showLoading()
            }
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }
}
