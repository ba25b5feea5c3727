/*
 * Shows the rewards fragment over the whole window. Callers start it through createIntent or
 * IntentFactory.launch.
 */
package app.framework.common.ui.rewards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.framework.common.BaseActivity

/** Hosts the rewards page (the user centre's "earn rewards", the reader's rewards action). */
class RewardsActivity : BaseActivity() {

    /**
     * launch starts this screen from any context, using createIntent's intent.
     */
    object IntentFactory {
        fun launch(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first creation adds the fragment; after recreation the fragment manager brings
        // it back.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, RewardsFragment()).commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, RewardsActivity::class.java)
    }
}
