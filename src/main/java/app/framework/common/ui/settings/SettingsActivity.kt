/*
 * Places SettingsFragment in the content view only on first creation. After recreation the
 * fragment manager restores it, and adding it again would stack a second copy.
 */
package app.framework.common.ui.settings

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

/** Hosts [SettingsFragment]; [AboutFragment] opens over it on the back stack. */
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(android.R.id.content, SettingsFragment(), "SettingsFragment")
            }
        }
    }
}
