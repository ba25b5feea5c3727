/*
 * Creates BindEmailOrForgotPwdFragment only on first creation and passes the intent's
 * type_key_code_type extra through as its argument, using "bind" when the extra is missing. After
 * recreation, the restored fragment keeps its arguments.
 */
package app.framework.common.ui.settings.email.bindemail

import android.os.Bundle
import androidx.core.os.bundleOf
import app.framework.common.BaseActivity

/**
 * Hosts [BindEmailOrForgotPwdFragment]; extra type_key_code_type is one of bind, reset_pass,
 * retrieve_pass and reset_email.
 */
class BindEmailOrForgotPwdActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = BindEmailOrForgotPwdFragment().apply {
                arguments = bundleOf("type_key_code_type" to (intent.getStringExtra("type_key_code_type") ?: "bind"))
            }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
