package app.framework.common.ui.settings.account

import android.content.Intent
import app.framework.common.ui.settings.email.bindemail.BindEmailOrForgotPwdActivity
import app.framework.common.ui.settings.email.changeemail.ChangeEmailActivity

/**
 * The email row (TypedClickListener 22): a bound, non-empty email opens the change screen,
 * anything else the bind screen.
 */
internal fun AccountSettingFragment.onEmailRowClick() {
    val context = requireContext()
    if (mUser.isEmailBound && mUser.email.isNotEmpty()) {
        context.startActivity(Intent(context, ChangeEmailActivity::class.java))
    } else {
        context.startActivity(Intent(context, BindEmailOrForgotPwdActivity::class.java).putExtra("type_key_code_type", "bind"))
    }
}
