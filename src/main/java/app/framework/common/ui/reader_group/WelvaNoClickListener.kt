/*
 * Routes a click by an integer action over two untyped arguments. Action 0 opens a popup anchored
 * to the reader's free-limit tip view, built from the BookFreeInfo's tooltip text. Every other
 * action forwards a non-null ad item to the holder's ad click callback. Both branches then report
 * the click to analytics.
 */
package app.framework.common.ui.reader_group

import ads.AdItem
import android.view.View
import app.binding.ReaderBinding2
import app.framework.common.ui.rewards.epoxy.MissionAdsGroupItem
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.bookstore.model.BookFreeInfo
import per.goweii.anylayer.Align
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.PopupLayer

/**
 * With action 0, primary must be a WelvaNoFragment and secondary a BookFreeInfo. Any other
 * action expects a nullable AdItem and a MissionAdsGroupItem. Other types throw
 * ClassCastException.
 */
class WelvaNoClickListener(val action: Int, val primary: Any?, val secondary: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment: WelvaNoFragment = primary as WelvaNoFragment
                val it: BookFreeInfo = secondary as BookFreeInfo

                // Tooltip about the free reading limit, shown above its anchor
                val popup = PopupLayer((fragment.mBinding as ReaderBinding2).freeLimitTip)
                popup.q().n = Align.Direction.VERTICAL
                popup.q().o = Align.Horizontal.CENTER
                popup.q().p = Align.Vertical.ABOVE
                popup.q().m = false
                popup.q().c = R.layout.layout_reader_popup_limit_tooltip
                popup.q().b = DialogLayer.AnimStyle.ALPHA
                popup.c(LimitTooltipBinder(it.tooltipText))
                popup.l()
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
            else -> {
                // A null ad item skips the callback, but the click is still tracked.
                val item: AdItem? = primary as AdItem?
                val holder: MissionAdsGroupItem = secondary as MissionAdsGroupItem

                if (item != null) {
                    // If the holder has no adClickListener, the safe call skips the invocation and
                    // nothing else happens.
                    holder.adClickListener?.invoke(item)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

    }


}
