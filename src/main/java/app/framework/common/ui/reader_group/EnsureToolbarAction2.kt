/*
 * Opens the book detail screen for the reader's current book, with source "reader", then toggles
 * the reader's bars.
 */
package app.framework.common.ui.reader_group

import app.framework.common.ui.bookdetail.BookDetailActivity
import app.framework.common.ui.reader.ReaderMoreDialog

fun ensureToolbarOpenBookDetail(
    dialog: ReaderMoreDialog,
    fragment: WelvaNoFragment,
) {
    BookDetailActivity.Companion.start(
        dialog.requireContext(), fragment.bookId.toString(), "reader"
    )
    fragment.toggleBars()
}
