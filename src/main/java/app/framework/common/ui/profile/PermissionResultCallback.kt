/*
 * Handles the result of a permission request made from the profile screen: on grant it goes
 * straight to image picking, and on refusal it explains why the permission is needed.
 */
package app.framework.common.ui.profile

import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog

import app.framework.common.ui.login.SettingsDialogClickListener

import com.novelwolf.app.R

class PermissionResultCallback(
        private val fragment: ProfileFragment
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        if (result) {
            fragment.pickImage()
        } else {
            val builder = AlertDialog.Builder(fragment.requireContext())
            val message = fragment.getString(R.string.dialog_text_upload_permission)
            builder.setMessage(message)
            builder.setTitle(fragment.getString(R.string.dialog_title_permission))
            // The only button passes the fragment and code 1 to SettingsDialogClickListener; there
            // is no cancel button.
            builder.setPositiveButton(R.string.dialog_button_grant_permission, SettingsDialogClickListener(fragment, 1))
            builder.create().show()
        }
    }
}
