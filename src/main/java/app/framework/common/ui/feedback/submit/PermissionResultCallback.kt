/*
 * Receives the answer to the single permission request. If it was granted, the album opens. If it
 * was denied, a dialog explains the need, and its only button hands off to
 * PermissionSettingsClickListener. With no negative button, the user can leave only by dismissing
 * the dialog.
 */
package app.framework.common.ui.feedback.submit

import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import com.novelwolf.app.R

class PermissionResultCallback(val fragment: SubmitFeedBackFragment) :
    ActivityResultCallback<Boolean> {

    override fun onActivityResult(isGranted: Boolean) {
        if (isGranted) {
            fragment.openAlbum()
        } else {
            AlertDialog.Builder(fragment.requireContext())
                .setMessage(fragment.getString(R.string.dialog_text_upload_permission))
                .setTitle(fragment.getString(R.string.dialog_title_permission))
                .setPositiveButton(
                    R.string.dialog_button_grant_permission,
                    PermissionSettingsClickListener(fragment)
                )
                .create().show()
        }
    }
}
