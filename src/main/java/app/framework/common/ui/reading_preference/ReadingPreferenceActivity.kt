/*
 * Shows the reading preference screen over the whole window.
 */
package app.framework.common.ui.reading_preference

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

/** Hosts [ReadingPreferenceFragment]. */
class ReadingPreferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(android.R.id.content, ReadingPreferenceFragment(), "ReadingPreferenceFragment")
            }
        }
    }
}
