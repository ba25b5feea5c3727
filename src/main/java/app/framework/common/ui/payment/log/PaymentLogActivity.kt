/*
 * Hosts the payment log screen by placing a PaymentLogFragment over the window's content area.
 */
package app.framework.common.ui.payment.log

import android.os.Bundle
import app.framework.common.BaseActivity
import com.novelwolf.app.R

class PaymentLogActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_common)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment itself.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, PaymentLogFragment())
            .commit()
    }
}
