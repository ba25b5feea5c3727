/*
 * Handles a long press on a library book row. The press does nothing while the edit bar shows, for
 * a row whose book id is -1, or for a book in a locked section while sections stay locked.
 * Otherwise it gives haptic feedback, opens the book action sheet and logs the press.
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

class LibraryBookLongClickListener(
    val fragment: LibraryFragment) :
    OnItemLongClickListener() {

    override fun onSimpleItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (fragment.requireBinding().editBar.visibility == View.VISIBLE) {
            // ignore
        } else if (fragment.bookAdapter().data[position].book.bookId == -1) {
            // ignore
        } else if (adapter.data.size > position) {
            val book = adapter.data[position] as BookInfo
            // lockedSections holds a set of section ids, and the lock blocks the press only while
            // sectionsUnlocked is false.
            if (!fragment.sectionsUnlocked && (fragment.lockedSections.value as Set<*>).contains(book.book.sectionId)) {
                return
            }
            HapticFeedback.perform(fragment.requireContext())
            fragment.showBookActions(book, false)
            AnalyticsHolder.mFbLogger.logEvent("lib_book_long_click", bundleOf("dir" to "false"))
            AnalyticsHolder.mAnalytics.logBookLongClick(false)
        }
    }
}
