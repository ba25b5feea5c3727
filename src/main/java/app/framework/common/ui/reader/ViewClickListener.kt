/*
 * One click handler for two hosts, chosen by index. With 0 it treats consumer as a
 * BatchSubscribeFragment: it selects the clicked option, shows the loading view and emits 100 on
 * subscribeCount. Any other index tells a ReaderSettingView's menuListener about a mode click.
 * Both branches report the click to Sensors Data.
 */
package app.framework.common.ui.reader

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ViewClickListener(val consumer: Any, val index: Int): View.OnClickListener
{
    override fun onClick(v: View?)
    {
        when(index){
            0->{
                val dialog = consumer as BatchSubscribeFragment
                dialog. selectOption(v!!)
                dialog.binding !!.apply {
                    loadingView.visibility = View.VISIBLE
                }
                dialog.viewModel.subscribeCount.onNext(100)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else->{
                val settingView = consumer as ReaderSettingView
                settingView.menuListener?.onModeClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
