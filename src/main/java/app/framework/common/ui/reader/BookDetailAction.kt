/*
 * Opens the detail screen for the book being read, using the more dialog's context and the source
 * label "reader", then toggles the reader bars.
 */
package app.framework.common.ui.reader

import app.framework.common.ui.bookdetail.BookDetailActivity

class BookDetailAction(
    private val moreDialog: ReaderMoreDialog,
    private val fragment: ReaderFragment,
) : () -> Unit {
    override fun invoke() {
        BookDetailActivity.start(
            moreDialog.requireContext(),
            fragment.bookId.toString(),
            "reader",
        )
        fragment.toggleBars()
    }
}
