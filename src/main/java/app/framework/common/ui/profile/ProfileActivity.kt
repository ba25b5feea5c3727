/*
 * Hosts ProfileFragment as the activity's whole content, adding it only on first creation.
 */
package app.framework.common.ui.profile

import android.os.Bundle

import app.framework.common.BaseActivity

class ProfileActivity : BaseActivity() {

    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return // made again: the fragment manager brings its fragment back
        val fragment =  ProfileFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // android.R.id.content is the activity's root view, so no layout file is needed; the
        // fragment is added without a tag.
        transaction.add(android.R.id.content, fragment, null)
        transaction.commit()
    }

}
