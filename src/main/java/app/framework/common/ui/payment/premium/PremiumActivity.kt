package app.framework.common.ui.payment.premium

import android.os.Bundle
import app.framework.common.BaseActivity

/** The vouchers history (from the wallet and the mine tab). */
class PremiumActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PremiumListFragment())
                .commit()
        }
    }
}
