package app.framework.common.ui.settings.account

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

class AccountSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the content root with a new fragment on first creation only.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(android.R.id.content, AccountSettingFragment())
            }
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
