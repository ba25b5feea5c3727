/*
 * Custom view for a group of watch-ad missions: a list of caller-built models rendered through an
 * inline EpoxyController, plus a header with title, countdown, claim button and finished badge.
 * Callers set `adsGroup` and `models`, then call bindGroup. bindGroup pushes the models to the
 * controller and picks the header state from adsGroup.status. In the countdown and claimable
 * states the list is scrolled to adsGroup.currentPosition. When the countdown ends, only
 * timerFinishedListener is notified, so the caller decides what to rebind.
 */
package app.framework.common.ui.rewards.epoxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.framework.common.widgets.CenterLayoutManager
import app.framework.common.widgets.CenterScrollRunnable
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R
import adgroup.AdItem
import adgroup.AdsGroup
import app.binding.ItemMissionWatchAdLayoutBinding

class MissionAdsGroupItem @JvmOverloads constructor(
  context: Context,
) : FrameLayout(context) {
  var adClickedListener: ((AdItem) -> Unit)? = null
  var timerFinishedListener: (() -> Unit)? = null

  /**
   * Holds the externally built models and re-adds them on each build; setModels triggers a rebuild
   * through requestModelBuild.
   */
  private val controller = object : EpoxyController() {
    private var groupModels: List<EpoxyModel<*>> = emptyList()

    fun setModels(models: List<EpoxyModel<*>>) {
      groupModels = models
      requestModelBuild()
    }

    override fun buildModels() {
      groupModels.forEach { add(it) }
    }
  }

  private val binding by lazy {
    ItemMissionWatchAdLayoutBinding.bind(
      LayoutInflater.from(context).inflate(R.layout.item_mission_watch_ad_layout, this, false).also { addView(it) },
    )
  }

  /**
   * Touching `binding` here forces the lazy inflation during construction, so the list has its
   * layout manager and adapter before any bind.
   */
  init {
    binding.missionAdList.layoutManager = CenterLayoutManager(binding.root.context)
    binding.missionAdList.adapter = controller.adapter
  }

  lateinit var adsGroup: AdsGroup
  var models: List<EpoxyModel<*>> = listOf()

  fun scrollToCurrentPosition() {
    // The cast throws ClassCastException if another layout manager has been set on the list.
    val layoutManager = binding.missionAdList.layoutManager as CenterLayoutManager
    val position = adsGroup.currentPosition
    binding.missionAdList.layoutManager?.also {
      // Posted so the scroll runs after the pending layout pass, once the list holds its items.
      binding.missionAdList.post (CenterScrollRunnable(it, position,layoutManager,binding.missionAdList))
    }
  }

  fun bindGroup() {
    controller.setModels(models)

    binding.missionAdTitle.text = "${context.getString(R.string.mission_check_in_watch_ad, adsGroup.reward)}"
    val mission = adsGroup.currentAd
    val state=adsGroup.status
    // 2: countdown running, 1: reward can be claimed, otherwise finished
    if (state == 2) {
      binding.missionAdFinish.visibility = View.GONE
      binding.missionAdTiming.visibility  = View.VISIBLE
      binding.missionAdButtonComplete.visibility  = View.GONE
      binding.missionAdTiming.setOnTimerFinishListener {
        timerFinishedListener?.invoke()
      }
      binding.missionAdTiming.setTimePatterIsMinAndSecond(true)
      binding.missionAdTiming.setTimePattern("%1\$02d:%2\$02d")
      // countdown is passed as-is here, not divided by 1000 as in MissionAdItem.
      binding.missionAdTiming.setLimitDuring(adsGroup.countdown)
      binding.missionAdTiming.start()
      scrollToCurrentPosition()

    } else if (state == 1) {
      binding.missionAdFinish.visibility = View.GONE
      binding.missionAdTiming.visibility  = View.GONE
      binding.missionAdButtonComplete.visibility  = View.VISIBLE
      scrollToCurrentPosition()

    } else {
      // Finished state: no countdown and no scroll to the current position.
      binding.missionAdFinish.visibility = View.VISIBLE
      binding.missionAdTiming.visibility  = View.GONE
      binding.missionAdButtonComplete.visibility  = View.GONE

    }
    // Captures currentAd at bind time, so a click reports the ad that was current at the last
    // bindGroup even if adsGroup changes later.
    binding.missionAdButtonComplete.setOnClickListener { adClickedListener?.invoke(mission) }



  }
}
