package app.framework.common

import android.content.Intent
import androidx.fragment.app.Fragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.login.LoginActivity

/**
 * Runs [block] for a signed-in user (guest accounts included); anyone else is sent to the login
 * screen, tagged with the page [from].
 */
fun Fragment.handleExitAction(from: String, block: () -> Unit) {
    if (RepositoryProvider.isLoggedIn()) block() else openLogin(from)
}

/**
 * Runs [block] for a user with a bound account (userType 2); a guest or a logged-out user is
 * sent to the login screen, tagged with the page [from].
 */
fun Fragment.handleAccountAction(from: String, block: () -> Unit) {
    if (RepositoryProvider.isLoggedIn() && RepositoryProvider.getCurrentUser()?.userType == 2) block() else openLogin(from)
}

private fun Fragment.openLogin(from: String) {
    startActivity(Intent(requireContext(), LoginActivity::class.java).putExtra("source_page", from))
}
