/*
 * Hosts the channel recommendation screen: a channel id taken from the launch link's path, or else
 * the intent's existing extra, is passed to a newly added fragment that fills the content view.
 */
package app.framework.common.ui.home.channel

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

class ChannelRecommendActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let {
            // find() searches anywhere in the path, so "/x/channel/42/more" stores "42". With no
            // link or no match, any existing "channel_id" extra stays, and an absent one becomes
            // "".
            val pattern = Regex("/channel/(\\d+)").toPattern()
            val matcher = pattern.matcher(it.path ?: "")
            if (matcher.find()) {
                intent.putExtra("channel_id", matcher.group(1))
            }
        }
        if (savedInstanceState != null) return // made again: the fragment manager brings its fragment back
        supportFragmentManager.commit {
            add(
                android.R.id.content,
                ChannelRecommendFragment.newInstance(intent.getStringExtra("channel_id") ?: "")
            )
        }
    }
}
