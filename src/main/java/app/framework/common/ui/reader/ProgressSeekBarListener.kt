/*
 * Forwards user changes of a seek bar to the settings listener and reports the end of each drag to
 * Sensors Data.
 */
package app.framework.common.ui.reader

import android.widget.SeekBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ProgressSeekBarListener(private val settingView : ReaderSettingView) : SeekBar.OnSeekBarChangeListener
{
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only changes made by the user are forwarded, so progress set in code is not sent back.
        // The value sent is read from brightnessProgress rather than from the progress argument,
        // with false as the second argument.
        if (fromUser) {
            settingView.settingChangeListener?.onProgressChanged(
                settingView.brightnessProgress.progress, false)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    @SensorsDataInstrumented
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }
}
