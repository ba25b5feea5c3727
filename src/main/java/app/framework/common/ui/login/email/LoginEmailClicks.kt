package app.framework.common.ui.login.email

import android.view.MenuItem
import app.binding.LoginEmailBinding
import com.novelwolf.app.R
import group.deny.app.util.AppStoreUtil

// The skip menu click, as the shared ActionDispatcher 2 holds it; that dispatcher is not in the
// build yet. The screen's other clicks go to the built dispatchers.

/** Skip: hides the keyboard, closes the screen and tells the skip listener. */
internal fun LoginEmailFragment.onSkipClick(item: MenuItem): Boolean {
    if (item.itemId == R.id.login_skip) {
        AppStoreUtil.setKeyboardVisible((viewBinding as LoginEmailBinding).editEmail, false)
        requireActivity().supportFragmentManager.popBackStack()
        skipListener?.invoke()
    }
    return true
}
