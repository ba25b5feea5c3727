/*
 * Schedules adding the book to the bookshelf, records the add-to-library event through three
 * analytics calls, then leaves the reader.
 */
package app.framework.common.ui.reader

import group.deny.app.analytics.AnalyticsHolder
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.data.worker.WorkScheduler

class ReaderAnalyticsExitAction(
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        WorkScheduler.addToBookshelf(fragment.bookId)
        AnalyticsHolder.logAddToLibrary(fragment.bookId.toString())
        AnalyticsHolder.mAnalytics.trackAddToLibrary()
        // The second id is the chapter being read.
        AnalyticsTracker.trackLibraryAction(
            fragment.bookId.toString(),
            fragment.viewModel.currentChapter().id.toString(),
            true,
            "3"
        )
        // exitReader runs only after every call above has used the fragment's bookId and view
        // model.
        fragment.exitReader()
    }
}
