/*
 * Handles two clicks chosen by action. Action 0 triggers the activity's back handling. Any other
 * value shows the bookmark loading state and then asks the view model to load bookmarks. Both
 * paths record the click afterwards.
 */
package app.framework.common.ui.reader_group

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class WelvaNoToolbarListener(val fragment: WelvaNoFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.requireActivity().onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
            else -> {
                // The loading state is set before the load request is issued.
                fragment.mBookmarkStateHelper.showLoading()
                fragment.mViewModel.loadBookmarks()
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

    }


}
