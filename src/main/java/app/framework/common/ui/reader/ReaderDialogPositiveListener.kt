/*
 * The button exits the reader unless the fragment is already exiting, then reports the dialog
 * click to SensorsData in either case.
 */
package app.framework.common.ui.reader

import android.content.DialogInterface
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ReaderDialogPositiveListener(private val fragment: ReaderFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        if (!fragment.isExiting()) {
            fragment.exitReader()
        }
        SensorsDataAutoTrackHelper.trackDialog(di, i)
    }

}
