/*
 * Handles a dialog button press. type 0 backs out of the expired-login alert. Any other type has
 * the profile screen either request a permission or open this app's page in system settings.
 */
package app.framework.common.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.framework.common.ui.profile.ProfileFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * type must match target: 0 needs a LoginExpiredAlertActivity and any other value needs a
 * ProfileFragment, or the cast throws.
 */
class SettingsDialogClickListener(target: Any, val type: Int) : DialogInterface.OnClickListener {
    val target = target

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                (target as LoginExpiredAlertActivity).onBackPressed()
                // Only this branch reports the click to the tracking helper.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            else -> {
                target.let {
                    if ((target as ProfileFragment).shouldRequestPermission()) {
                        (target as ProfileFragment).requestPermission()
                    } else {
                        // The data URI is "package:" followed by the package name, so a package
                        // app.sample gives "package:app.sample".
                        Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                            data = Uri.parse(String.format("package:%s", (target as ProfileFragment).requireActivity().packageName))
                        }.also { (target as ProfileFragment).startActivity(it) }
                    }
                }
            }
        }
    }
}
