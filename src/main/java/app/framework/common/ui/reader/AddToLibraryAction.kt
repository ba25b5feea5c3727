/*
 * Adds the book open in the reader to the library, then records that action for analytics.
 */
package app.framework.common.ui.reader

import group.deny.app.analytics.AnalyticsTracker

class AddToLibraryAction(
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.addToLibrary()
        // The second id comes from currentBook and becomes the text "null" when there is no
        // current book.
        AnalyticsTracker.trackLibraryAction(
            fragment.bookId.toString(),
            fragment.viewModel.currentBook()?.id.toString(),
            true,
            "0"
        )
    }
}
