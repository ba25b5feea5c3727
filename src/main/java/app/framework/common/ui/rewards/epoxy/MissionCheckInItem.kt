/*
 * Custom view for a seven-day check-in strip. bind reads `sign` and `toDayPosition`, both set
 * beforehand, and writes each day's reward and signed or unsigned look. It then sets the main
 * button and its caption from today's entry. If today is signed and the ad was watched, the
 * caption shows tomorrow's reward. If today is signed but the ad was not watched, it offers the ad
 * reward. Otherwise it shows the plain check-in prompt.
 */
package app.framework.common.ui.rewards.epoxy

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.ItemMissionCheckInBinding
import app.bookstore.model.CheckInDay
import app.bookstore.model.CheckInSign
import com.novelwolf.app.R

class MissionCheckInItem @JvmOverloads constructor(
  context: Context,
) : FrameLayout(context) {
  var checkInListener: ((CheckInDay) -> Unit)? = null
  var checkRuleListener: (() -> Unit)? = null
  lateinit var sign: CheckInSign
  /**
   * Index into sign.days for today; bind throws IndexOutOfBoundsException unless it is within 0
   * until days.size.
   */
  var toDayPosition = 0

  private val binding by lazy {
    ItemMissionCheckInBinding.bind(
      LayoutInflater.from(context).inflate(R.layout.item_mission_check_in, this, false).also { addView(it) },
    )
  }

  /**
   * Seven icon views indexed by day; a days list with more than seven entries makes bind throw
   * IndexOutOfBoundsException.
   */
  private val dayIvs by lazy {
    listOf(
      binding.dayIcon1,
      binding.dayIcon2,
      binding.dayIcon3,
      binding.dayIcon4,
      binding.dayIcon5,
      binding.dayIcon6,
      binding.dayIcon7,
    )
  }

  private val dayTvs by lazy {
    listOf(
      binding.dayText1,
      binding.dayText2,
      binding.dayText3,
      binding.dayText4,
      binding.dayText5,
      binding.dayText6,
      binding.dayText7,
    )
  }

  /**
   * Holds the same text views as dayTvs, so each day's reward text and enabled state land on one
   * view.
   */
  private val dayRewards by lazy {
    listOf(
      binding.dayText1,
      binding.dayText2,
      binding.dayText3,
      binding.dayText4,
      binding.dayText5,
      binding.dayText6,
      binding.dayText7,
    )
  }

  fun bind() {

    sign.days.forEachIndexed { index, checkInDay ->
      dayRewards[index].text = "+${checkInDay.reward}"
      dayIvs[index].isSelected = checkInDay.status == "signed"
      dayTvs[index].isEnabled = checkInDay.status == "unsign"
      // Only today's entry is wired to the button; if toDayPosition matches no index, the button
      // keeps whatever listener it had before.
      if (toDayPosition == index) {
        binding.checkInButton.setOnClickListener {
          checkInListener?.invoke(checkInDay)
        }
      }
    }
    if (sign.days[toDayPosition].status == "signed" &&sign.days[toDayPosition].adWatched) {
      binding.checkInButton.isSelected = true
      // The next day wraps from the last index, 6, back to 0, so on day 7 the caption shows day
      // 1's reward.
      binding.actionText.text = context.getString(R.string.mission_check_in_watch_ad_tomorrow, sign.days[if (toDayPosition == 6) 0 else toDayPosition + 1].reward)
      binding.actionText.setDrawableLeft(null)
    } else if (sign.days[toDayPosition].status == "signed" && !sign.days[toDayPosition].adWatched) {
      binding.checkInButton.isSelected = false
      binding.actionText.text = context.getString(R.string.mission_check_in_watch_ad, sign.days[toDayPosition].adReward)
      binding.actionText.setDrawableLeft(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_mission_ad))
    } else {
      binding.checkInButton.isSelected = false
      binding.actionText.text = context.getString(R.string.check_in)
      binding.actionText.setDrawableLeft(null)
    }
    // The rule listener is read at click time, so it can be set after bind.
    binding.ruleButton.setOnClickListener { checkRuleListener?.invoke() }
  }

}
