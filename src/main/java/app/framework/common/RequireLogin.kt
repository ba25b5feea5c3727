package app.framework.common

import android.content.Intent
import androidx.fragment.app.Fragment
import app.framework.common.injection.RepositoryProvider
import app.framework.common.ui.login.LoginActivity

/**
 * Runs [block] when a reader is signed in; otherwise opens the login screen for a result with
 * [requestCode], so the fragment's onActivityResult can go on with what was asked.
 */
fun Fragment.requireLogin(requestCode: Int, block: () -> Unit) {
  if (RepositoryProvider.isLoggedIn()) {
    block()
  } else {
    startActivityForResult(Intent(requireContext(), LoginActivity::class.java), requestCode)
  }
}
