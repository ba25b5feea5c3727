/*
 * Opens the login screen with source page "reader", expecting a result under request code 100.
 */
package app.framework.common.ui.reader_group

import android.content.Intent
import app.framework.common.ui.login.LoginActivity

fun generateExtraViewsOnLogin(fragment: WelvaNoFragment) {
    val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
    intent.putExtra("source_page", "reader")
    fragment.startActivityForResult(intent, 100)
}
