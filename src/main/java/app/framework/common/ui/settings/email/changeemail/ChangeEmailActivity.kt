/*
 * Adds ChangeEmailFragment to the content view when first created; on recreation the fragment
 * manager restores it, so nothing is added again.
 */
package app.framework.common.ui.settings.email.changeemail

import android.os.Bundle
import app.framework.common.BaseActivity

/** Hosts [ChangeEmailFragment]. */
class ChangeEmailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, ChangeEmailFragment()).commit()
        }
    }
}
