/*
 * Click listener that smooth-scrolls the fragment's catalog list back to its first item and then
 * reports the click to analytics.
 */
package app.framework.common.ui.reader_group

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ScrollToTopListener(val fragment: WelvaNoFragment) : View.OnClickListener {

    override fun onClick(view: View) {

        // The scroll runs only when lowerBound is above 1; otherwise only the analytics call runs.
        if (fragment.lowerBound > 1) {
            fragment.mBinding.readerCatalog.smoothScrollToPositionFromTop(0, 0, 50)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
