/*
 * Shows the unlocked-records screen by placing a SubscribeRecordFragment over the content area,
 * only on first creation, since a restored fragment manager brings back the existing fragment.
 */
package app.framework.common.ui.subscribe.record

import android.os.Bundle
import app.framework.common.BaseActivity
import com.novelwolf.app.R

class SubscribeRecordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_common)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SubscribeRecordFragment())
            .commit()
    }
}
