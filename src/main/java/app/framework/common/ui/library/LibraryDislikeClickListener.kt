/*
 * Handles the dislike button in a recommended book's popup. It marks the book as unliked and
 * tracks the dislike with its book and group ids. It then drops the row from both the grade list
 * and the adapter, closes the popup, and shows the empty recommendation state once no rows remain.
 */
package app.framework.common.ui.library

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.analytics.sensorsApi
import group.deny.highlight.HighlightPopup
import org.json.JSONObject

class LibraryDislikeClickListener(
    val fragment: LibraryFragment,
    val position: Int,
    val highlight: HighlightPopup
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val bookInfo = fragment.bookAdapter().data[position]
        val book = bookInfo.book
        val viewModel = fragment.libraryViewModel()
        val bookId = book.bookIdText.toInt()
        viewModel.markUnlike(bookId)
        val groupId = fragment.bookAdapter().data[position].groupId.toString()
        val event = JSONObject()
        event.put("book_id", book.bookIdText)
        event.put("group_id", groupId)
        AnalyticsTracker.sensorsApi?.track("in_library_recommend_dislike", event)
        // The row is taken out of gradeBooks before the adapter removes it, because after remove
        // the same position points at the next row.
        fragment.libraryViewModel().gradeBooks.remove(fragment.bookAdapter().data[position])
        fragment.bookAdapter().remove(position)
        highlight.dismiss()
        if (fragment.bookAdapter().data.isEmpty()) {
            fragment.showRecommendBooks(emptyList())
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
