package app.framework.common.ui.login.email

import android.view.View
import group.deny.app.util.AppStoreUtil

/** A tap on the screen around the field puts the keyboard away. */
class EmailClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AppStoreUtil.setKeyboardVisible(v, false)
    }
}
