/*
 * Shows the reward for a watch-ad mission as "+amount". Once no attempts remain, it marks the
 * mission finished. ad must be assigned before bind, and the layout is inflated on that first
 * call.
 */
package app.framework.common.ui.rewards.epoxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import databinding.MissionWatchAdBinding
import com.novelwolf.app.R
import ads.AdItem

class MissionWatchAdItem @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, 0) {
    lateinit var ad: AdItem

    private val binding: MissionWatchAdBinding by lazy {
        MissionWatchAdBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.item_mission_watch_ad,
                this,
                false
            ).also {
                addView(it)
            }
        )
    }

    fun bind() {
        // For example, an amount of 5 shows "+5".
        binding.rewardText.text = "+${ad.amount}"
        // Only a value of exactly zero counts as finished: the finish marker appears and the
        // reward text is dimmed to 30% opacity. Any other value restores full opacity and hides
        // the marker.
        if (ad.remaining == 0) {
            binding.missionFinish.visibility = View.VISIBLE
            binding.rewardText.alpha = 0.3F
        } else {
            binding.missionFinish.visibility = View.GONE
            binding.rewardText.alpha = 1F
        }
    }
}
