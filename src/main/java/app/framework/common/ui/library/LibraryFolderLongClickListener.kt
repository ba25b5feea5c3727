/*
 * Handles a long press on a book row inside a folder. The press is ignored while the edit bar is
 * visible or when position lies outside the adapter data. Otherwise it vibrates, opens the book
 * actions with the folder flag set, and logs the press with dir true.
 */
package app.framework.common.ui.library

import android.view.View
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.logBookLongClick
import app.bookstore.model.BookInfo
import se.HapticFeedback

class LibraryFolderLongClickListener(
    val fragment: LibraryFragment) :
    OnItemLongClickListener() {

    override fun onSimpleItemLongClick(
            adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        if (fragment.requireBinding().editBar.visibility == View.VISIBLE) {
            return
        }
        if (adapter.data.size > position) {
            val book = adapter.data[position] as BookInfo
            HapticFeedback.perform(fragment.requireContext())
            fragment.showBookActions(book, true)
            AnalyticsHolder.mFbLogger.logEvent("lib_book_long_click", bundleOf("dir" to "true"))
            AnalyticsHolder.mAnalytics.logBookLongClick(true)
        }
    }
}
