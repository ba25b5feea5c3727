/*
 * Custom view for one rewarded ad row. bindAd reads the `ad` field, which must be set first, and
 * switches the button, countdown, finished badge and background by status. Status 1 and 5 show the
 * button. Status 2 runs an mm:ss countdown that turns into a claim button when it ends. Status 3
 * shows the finished badge on a disabled background.
 */
package app.framework.common.ui.rewards.epoxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ads.AdConfig
import app.binding.ItemMissionAdBinding
import com.novelwolf.app.R

class MissionAdItem @JvmOverloads constructor(
  context: Context,
) : FrameLayout(context) {
  lateinit var ad: AdConfig
  var adClickedListener: ((AdConfig) -> Unit)? = null

  /**
   * Inflated lazily on the first bindAd and added as this view's child.
   */
  private val binding by lazy {
    ItemMissionAdBinding.bind(
      LayoutInflater.from(context).inflate(R.layout.item_mission_ad, this, false).also { addView(it) },
    )
  }

  fun bindAd() {
    // The listener reads `ad` at click time, so it reports whichever ad was bound last.
    binding.missionAdButtonComplete.setOnClickListener {
      adClickedListener?.invoke(ad)
    }
    binding.missionAdCaption.text = context.resources.getString(
      R.string.purchase_sku_caption_short_unit,
      ad.reward.toString(),
    )
    binding.missionAdButtonComplete.visibility = if (ad.status == 1 || ad.status == 5) View.VISIBLE else View.GONE
    binding.missionAdTiming.visibility = if (ad.status == 2) View.VISIBLE else View.GONE
    binding.missionAdFinish.visibility = if (ad.status == 3) View.VISIBLE else View.GONE
    // Clears any finish listener left from a previous bind, so a rebound row does not run a stale
    // callback.
    binding.missionAdTiming.setOnTimerFinishListener(null)
    binding.missionAdBackground.setBackgroundResource(if (ad.status == 3) R.drawable.bg_mission_ad_disable else R.drawable.bg_mission_ad_item)
    if (ad.status == 2) {
      // When the countdown ends the reward becomes claimable
      binding.missionAdTiming.setOnTimerFinishListener {
        binding.missionAdButtonComplete.visibility = VISIBLE
        binding.missionAdButtonComplete.setBackgroundResource(R.drawable.button_mission_ad_claim)
        binding.missionAdTiming.visibility = View.GONE
      }
      binding.missionAdTiming.setTimePatterIsMinAndSecond(true)
      binding.missionAdTiming.setTimePattern("%1\$02d:%2\$02d")
      // countdown is divided by 1000 before it reaches the timer; for example, 90500 becomes 90,
      // shown as 01:30.
      binding.missionAdTiming.setLimitDuring(ad.countdown / 1000L)
      binding.missionAdTiming.start()
    } else if (ad.status == 1) {
      binding.missionAdButtonComplete.setBackgroundResource(R.drawable.button_mission_ad_claim)
    } else {
      // Reached for status 5 and any other value; of these, the button is visible only for status
      // 5.
      binding.missionAdButtonComplete.setBackgroundResource(R.drawable.button_mission_ad_claim_no_click)
    }
  }
}
