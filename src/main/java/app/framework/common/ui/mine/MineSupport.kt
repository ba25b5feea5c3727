package app.framework.common.ui.mine

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import elritix.io.component.widget.BannerView
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import org.json.JSONObject

// The names the mine tab gives the banner's parts and the tab's click events.

/** The banner's page dots. */
val BannerView.indicator: View get() = indicatorContainer

/** The banner's loading and error art, as drawable resources of one solid colour. */
val BannerView.imageOptions: BannerImageOptions get() = BannerImageOptions(this)

class BannerImageOptions(private val banner: BannerView) {
    var placeholderRes: Int = 0
        set(value) {
            field = value
            banner.adapter.placeholderColor = colorOf(value)
        }
    var errorRes: Int = 0
        set(value) {
            field = value
            banner.adapter.errorColor = colorOf(value)
        }

    /** The shape's solid colour; -1 (the banner's default grey) for anything else. */
    private fun colorOf(res: Int): Int =
        (ContextCompat.getDrawable(banner.context, res) as? GradientDrawable)?.color?.defaultColor ?: -1
}

private fun click(event: String, properties: JSONObject = JSONObject()) {
    AnalyticsTracker.sensorsDataAPI?.track(event, properties)
}

fun AnalyticsHolder.mineProfileClick() = click("mine_profile_click")

fun AnalyticsHolder.viewPay(position: String) = click("view_pay", JSONObject().put("position", position))

fun AnalyticsHolder.earnRewardClick() = click("earn_reward_click")

fun AnalyticsHolder.mineNotificationClick() = click("mine_notification_click")

fun AnalyticsHolder.settingsClick() = click("settings_click")

fun AnalyticsHolder.helpCenterClick() = click("help_center_click")

fun AnalyticsHolder.mineRatingClick() = click("mine_rating_click")
