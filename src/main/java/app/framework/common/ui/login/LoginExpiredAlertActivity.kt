package app.framework.common.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.framework.common.BaseActivity
import com.novelwolf.app.R

/**
 * Shown when the server said the session expired: sign in again, or go back.
 */
class LoginExpiredAlertActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setTitle(R.string.login_expired_title)
            .setMessage(R.string.login_expired_message)
            .setCancelable(false)
            .setPositiveButton(R.string.login_expired_login, LoginDialogClickListener(this, 0))
            .setNegativeButton(R.string.login_expired_cancel, SettingsDialogClickListener(this, 0))
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever the login screen answered, the alert has done its job.
        if (requestCode == 100) {
            finish()
        }
    }
}
