package app.framework.common.ui.settings.email.bindemail

import android.view.View
import app.framework.common.ui.settings.email.isValidEmail
import com.novelwolf.app.R
import util.ToastUtil

// The send-code click as TypedClickListener 23 holds it; that dispatcher names screens of every
// area and stays out of the build.

/** Send: a valid, trimmed address gets a code; the button takes no taps while it is sent. */
internal fun BindEmailOrForgotPwdFragment.onSendCodeClick() {
    val typed = mInputEmailRoot.editEmail.text?.toString() ?: ""
    if (!typed.trim().isValidEmail()) {
        mInputEmailRoot.emailContainer.setBackgroundResource(R.drawable.bg_email_edit_error)
        ToastUtil.show(requireContext(), getString(R.string.email_bind_email_invalid))
    } else {
        email = typed.trim()
        mInputEmailRoot.emailLoadingProgress.visibility = View.VISIBLE
        mInputEmailRoot.sendStatus.setText(getString(R.string.email_sending_code))
        mInputEmailRoot.sendCodeButton.isClickable = false
        viewModel.sendEmailCode(email, codeType)
    }
}
