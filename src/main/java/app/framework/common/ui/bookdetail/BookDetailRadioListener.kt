/*
 * Routes a radio-group change by type: 0 goes to the book report dialog, and any other value goes
 * to the reader's font choice. Each handler casts the untyped target, so a mismatched target
 * throws, and both paths record the change with Sensors.
 */
package app.framework.common.ui.bookdetail

import android.widget.RadioGroup
import app.framework.common.ui.reader.ReaderSettingView
import app.framework.common.ui.reader.TextFontType
import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BookDetailRadioListener (val target:Any, val type: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when(type){
            0->{
                onReportTypeChecked(group, checkedId)
            }
            else->{
                onFontChecked(group, checkedId)
            }
        }
    }

    private fun onFontChecked(group: RadioGroup?, checkedId: Int) {
        val self = target as ReaderSettingView
        // Known ids map to LIBRE or LATO, and any other checked id, including -1 when cleared,
        // selects SYSTEM.
        self.settingChangeListener?.onTextFontChanged(
            when (checkedId) {
                R.id.reader_setting_font_libre -> TextFontType.LIBRE
                R.id.reader_setting_font_lato -> TextFontType.LATO
                else -> TextFontType.SYSTEM
            }
        )
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
    }

    private fun onReportTypeChecked(group: RadioGroup?, checkedId: Int) {
        val fragment = target as BookReportDialog
        fragment.let { fragment ->

            if (!fragment.hasChecked) {
                fragment.mBinding.reportSubmit.setBackgroundResource(R.drawable.button_theme_round_36)
                fragment.hasChecked = true
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }
}
