/*
 * Turns a list of ad configurations into epoxy rows, giving each a status and a countdown that are
 * written into a copy of the ad passed to its row. setData replaces the list and requests a
 * rebuild. Clicks on a row are forwarded to adClickedListener.
 */
package app.framework.common.ui.rewards.dialog

import ads.AdConfig
import app.framework.common.ui.rewards.epoxy.MissionAdItemModel
import com.airbnb.epoxy.EpoxyController

class MissionAdsController : EpoxyController() {
    private var data: List<AdConfig>? = null
    var adClickedListener: ((AdConfig) -> Unit)? = null

    override fun buildModels() {
        val data = data ?: return
        // The first ad with a non-zero type waits until the previous ad's loop period has passed.
        var isFirst = true
        data.forEachIndexed { index, ad ->
            val status: Int
            val timeToNextLoop: Long
            when {
                // Type 0 ads always get status 3. Only the first ad of any other type gets status
                // 1 or 2, and every later one gets status 5.
                ad.type == 0 -> {
                    status = 3
                    timeToNextLoop = 0L
                }
                isFirst -> {
                    // Example: the previous ad has loopSeconds 60 and was shown 20 s ago, so this
                    // ad gets status 2 with 40000 ms left. At index 0 there is no previous ad, so
                    // the status is 1.
                    if (index > 0 && System.currentTimeMillis() - data[index - 1].lastShownTime < data[index - 1].loopSeconds * 1000L) {
                        status = 2
                        timeToNextLoop =
                            data[index - 1].loopSeconds * 1000L - (System.currentTimeMillis() - data[index - 1].lastShownTime)
                    } else {
                        status = 1
                        timeToNextLoop = 0L
                    }
                    isFirst = false
                }
                else -> {
                    status = 5
                    timeToNextLoop = 0L
                }
            }

            // Row ids are built from ad.page, and epoxy needs ids to be distinct within one build.
            MissionAdItemModel()
                .id("missionAdItem ${ad.page}")
                .ad(ad.copy(status = status, timeToNextLoop = timeToNextLoop))
                .onClick { adClickedListener?.invoke(it) }
                .addTo(this)
        }
    }

    fun setData(
        adList: List<AdConfig>
    ) {

        data = adList

        requestModelBuild()
    }
}
