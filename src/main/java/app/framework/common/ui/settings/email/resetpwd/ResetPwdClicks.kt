package app.framework.common.ui.settings.email.resetpwd

import android.view.View
import com.novelwolf.app.R
import util.ToastUtil

// The first step's click as TypedClickListener 24 holds it; that dispatcher names screens of
// every area and stays out of the build.

/** Next: the typed address must be the bound one; then a code is sent to it. */
internal fun ResetPwdFragment.onNextClick() {
    val typed = mInputEmailRoot.editEmail.text?.toString() ?: ""
    if (typed.trim() != email) {
        ToastUtil.show(requireContext(), getString(R.string.email_enter_email_incorrect))
    } else {
        mInputEmailRoot.emailLoadingProgress.visibility = View.VISIBLE
        mInputEmailRoot.nextButton.isClickable = false
        mInputEmailRoot.sendCodeText.setText(getString(R.string.email_sending_code))
        mViewModel.sendCode(email, type)
    }
}
