/*
 * One click listener class serves several screens. kind picks the branch, and target and payload
 * are cast to that branch's types, so a mismatched pair throws ClassCastException on click. Kind 0
 * forwards a tag name from a ranking row. Kind 1 pushes an id array into the rewards view model's
 * input subject. Kind 2 forwards a search result's tag with its book id as text. Any other kind
 * runs a delegate listener, cancels the notifier view's animation and posts a deferred action on
 * it. Every branch ends by reporting the click to analytics.
 */
package app.framework.common.ui.ranking.epoxy_models

import android.view.View
import app.framework.common.ui.reader.RewardsViewModel
import app.framework.common.ui.reader_group.WelvaNoFragment
import app.framework.common.ui.search.result.SearchResultItem
import app.framework.common.widgets.swipedismiss.Notifier
import app.dispatch.DeferredActionRunnable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DispatchClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (kind) {
            0 -> {
                val item = target as BookRankingNewItem
                val name = payload as String
                item.mFlItemClick?.invoke(name)

                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }

            1 -> {
                val fragment = target as WelvaNoFragment
                val ids = payload as IntArray
                (fragment.rewardsViewModel as RewardsViewModel).inputSubject.onNext(
                    ids
                )

                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }

            2 -> {
                val item = target as SearchResultItem
                val name = payload as String
                item.flItemClick?.invoke(name, item.book.id.toString())

                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }

            else -> {
                val delegate = target as View.OnClickListener
                val notifier = payload as Notifier
                delegate.onClick(p0)
                notifier.getView().animate().cancel()
                notifier.getView().post(DeferredActionRunnable(notifier, 6))

                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }
        }
    }
}
