package app.framework.common.ui.login.email

import android.view.MenuItem
import android.view.View
import app.binding.LoginEmailBinding
import app.framework.common.ui.settings.email.isValidEmail
import com.novelwolf.app.R
import group.deny.app.util.AppStoreUtil
import util.ToastUtil

// The address step's clicks, as the shared dispatchers hold them (ActivityCenterClickListener 12,
// ActionDispatcher 2); those dispatchers name screens of every area and stay out of the build.

/** Continue: a valid, trimmed address asks the server for a sign-in code. */
internal fun LoginEmailFragment.onContinueClick() {
    val binding = viewBinding as LoginEmailBinding
    val emailContent = binding.editEmail.text.toString().trim()
    if (!emailContent.isValidEmail()) {
        ToastUtil.show(requireContext(), getString(R.string.email_bind_email_invalid))
        return
    }
    email = emailContent
    binding.loginLoadingProgress.visibility = View.VISIBLE
    binding.btnContinue.isClickable = false
    viewModel.submitEmail(emailContent)
}

/** Skip: hides the keyboard, closes the screen and tells the skip listener. */
internal fun LoginEmailFragment.onSkipClick(item: MenuItem): Boolean {
    if (item.itemId == R.id.login_skip) {
        AppStoreUtil.setKeyboardVisible((viewBinding as LoginEmailBinding).editEmail, false)
        requireActivity().supportFragmentManager.popBackStack()
        skipListener?.invoke()
    }
    return true
}
