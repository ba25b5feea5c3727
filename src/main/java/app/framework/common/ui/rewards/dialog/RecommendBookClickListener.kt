/*
 * Handles taps on rows of the check-in dialog's recommended book list: it opens the tapped book in
 * the reader and reports a book click tagged with the recommendation's posId. The tap position
 * indexes the adapter's data directly, so every item in that adapter must be a Book.
 */
package app.framework.common.ui.rewards.dialog

import android.view.View
import app.framework.common.ui.reader.ReaderActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.bookstore.model.Book
import app.bookstore.model.StoreRecommend
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.trackBookClick

class RecommendBookClickListener(
    private val dialog: CheckInSuccessDialog,
    private val recommend: StoreRecommend
) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val b = adapter.data[position] as Book
        ReaderActivity.start(dialog.requireContext(), b.id, source = "checkin_popup ")
        AnalyticsTracker.trackBookClick(
            position = position,
            itemPos = position,
            posId = recommend.posId.toString(),
            posTitle = "checkin_popup ",
            targetId = b.id.toString()
        )
    }
}
