/*
 * Shows the reader guide overlay after toggling the reader bars; tapping the overlay hides it and
 * reports the click to the tracking helper.
 */
package app.framework.common.ui.reader

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ReaderGuideAction(
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.mBinding.readerGuider.guideReaderRoot.apply {
            setOnClickListener { view ->
                view.visibility = View.GONE
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            fragment.toggleBars()
            // The click listener is attached before the overlay becomes visible, so the first tap
            // already hides it.
            visibility = View.VISIBLE
        }
    }
}
