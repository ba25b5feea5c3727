/*
 * Hosts the full-screen ad fragment over the window's content, passing the ad_page_key extra on as
 * its argument.
 */
package group.deny.ad.interstitial

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

/** Shows the full-screen ad of the slot that the extra `ad_page_key` names. */
class InterstitialAdMobActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(android.R.id.content, InterstitialAdFragment().apply {
                    arguments = bundleOf("ad_page_key" to intent.getStringExtra("ad_page_key"))
                })
            }
        }
    }
}
