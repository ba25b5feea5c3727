/*
 * Handles a tap on a keyword by running DeleteKeywordAction for it on an IO thread, then reporting
 * the click to the SensorsData auto-tracker.
 */
package app.framework.common.ui.search.hint

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class KeywordClickListener(
    private val fragment: SearchHintFragment,
    private val keyword: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The subscription is not kept, so the work is not tied to the view's lifecycle.
        Completable.fromAction(DeleteKeywordAction(fragment.getViewModel(), keyword))
            .subscribeOn(Schedulers.io())
            .subscribe()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
