/*
 * Handles the permission dialog's button. The permission is checked again at click time, since it
 * may have been granted meanwhile, and the album opens if so. Otherwise the system settings page
 * for this app's package opens.
 */
package app.framework.common.ui.feedback.submit

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class PermissionSettingsClickListener(val fragment: SubmitFeedBackFragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (fragment.hasPermission()) {
            fragment.openAlbum()
        } else {
            // Send the user to the app's system settings to grant the permission there.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.parse("package:%s".format(fragment.requireActivity().packageName))
            intent.data = uri
            fragment.startActivity(intent)
        }
    }
}
