/*
 * Opens the reading history screen, with a HistoryFragment filling the activity's content view.
 */
package app.framework.common.ui.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.BaseActivity

/** Hosts the reading history screen. */
class HistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // earlier fragment, so adding another would stack two history screens.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, HistoryFragment())
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HistoryActivity::class.java))
        }
    }
}
